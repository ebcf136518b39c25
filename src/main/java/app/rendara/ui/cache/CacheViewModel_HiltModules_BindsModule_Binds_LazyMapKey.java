/*
 * Names CacheViewModel as the lazy map key for its binding.
 */
package app.rendara.ui.cache;

public final class CacheViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CacheViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.cache.CacheViewModel";
}
