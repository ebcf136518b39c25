/*
 * Names CacheViewModel as the lazy key for its key-set entry.
 */
package app.rendara.ui.cache;

public final class CacheViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CacheViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.cache.CacheViewModel";
}
