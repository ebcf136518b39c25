/*
 * Supplies a SelectionRepository to the dependency graph. get() takes a RemoteSelectionRepository
 * and a LocalCache from the providers stored by create(), and hands them to selection().
 * selection() delegates construction to CacheModule.INSTANCE.
 */
package app.rendara.di;

import app.rendara.data.assets.RemoteSelectionRepository;
import app.rendara.data.cache.LocalCache;
import app.rendara.domain.assets.SelectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CacheModule_SelectionFactory implements Factory<SelectionRepository> {
  private final Provider<RemoteSelectionRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_SelectionFactory(Provider<RemoteSelectionRepository> remoteProvider,
      Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SelectionRepository get() {
    return selection(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_SelectionFactory create(
      Provider<RemoteSelectionRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_SelectionFactory(remoteProvider, cacheProvider);
  }

  public static SelectionRepository selection(RemoteSelectionRepository remote, LocalCache cache) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // get() never returns null to its callers.
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.selection(remote, cache));
  }
}
