/*
 * Its value equals DiscoverViewModel's fully qualified name, the key of BindsModule's lazy map
 * entry.
 */
package app.rendara.ui.assets;

public final class DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.rendara.ui.assets.DiscoverViewModel";

  static DiscoverViewModel keepFieldType;
}
