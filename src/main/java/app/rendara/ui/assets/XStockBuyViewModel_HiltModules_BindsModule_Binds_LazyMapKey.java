/*
 * Its value equals XStockBuyViewModel's fully qualified name, the key of BindsModule's lazy map
 * entry.
 */
package app.rendara.ui.assets;

public final class XStockBuyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.XStockBuyViewModel";

  static XStockBuyViewModel keepFieldType;
}
