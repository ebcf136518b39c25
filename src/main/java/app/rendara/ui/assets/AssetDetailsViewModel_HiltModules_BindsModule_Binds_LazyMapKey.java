/*
 * Its value equals the fully qualified name of AssetDetailsViewModel, the key of BindsModule's
 * lazy map entry.
 */
package app.rendara.ui.assets;

public final class AssetDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.AssetDetailsViewModel";

  static AssetDetailsViewModel keepFieldType;
}
