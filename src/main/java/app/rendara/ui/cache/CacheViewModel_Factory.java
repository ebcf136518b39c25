/*
 * Builds CacheViewModel instances for Dagger from a LocalCache provider. Each call to get pulls a
 * cache value from the provider and hands it to newInstance.
 */
package app.rendara.ui.cache;

import app.rendara.data.cache.LocalCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheViewModel_Factory implements Factory<CacheViewModel> {
  private final Provider<LocalCache> cacheProvider;

  private CacheViewModel_Factory(Provider<LocalCache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CacheViewModel get() {
    // Each call makes a new view model, because nothing is stored here.
    return newInstance(cacheProvider.get());
  }

  public static CacheViewModel_Factory create(Provider<LocalCache> cacheProvider) {
    return new CacheViewModel_Factory(cacheProvider);
  }

  public static CacheViewModel newInstance(LocalCache cache) {
    return new CacheViewModel(cache);
  }
}
