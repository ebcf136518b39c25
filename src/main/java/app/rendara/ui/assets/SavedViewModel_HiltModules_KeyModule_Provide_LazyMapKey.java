/*
 * Its value equals SavedViewModel's fully qualified name, the key of KeyModule's lazy key-set
 * entry.
 */
package app.rendara.ui.assets;

public final class SavedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.SavedViewModel";

  static SavedViewModel keepFieldType;
}
