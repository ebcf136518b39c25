/*
 * Its value equals ForYouViewModel's fully qualified name, the key of BindsModule's lazy map
 * entry.
 */
package app.rendara.ui.assets;

public final class ForYouViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.ForYouViewModel";

  static ForYouViewModel keepFieldType;
}
