/*
 * Its value equals BuyViewModel's fully qualified name, the key of KeyModule's lazy entry.
 */
package app.rendara.ui.assets;

public final class BuyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.BuyViewModel";

  static BuyViewModel keepFieldType;
}
