package app.rendara.di;

import app.rendara.data.assets.RemoteBuyRepository;
import app.rendara.data.cache.LocalCache;
import app.rendara.domain.assets.BuyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies BuyRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_BuyFactory implements Factory<BuyRepository> {
  private final Provider<RemoteBuyRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_BuyFactory(Provider<RemoteBuyRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BuyRepository get() {
    return buy(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_BuyFactory create(Provider<RemoteBuyRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_BuyFactory(remoteProvider, cacheProvider);
  }

  public static BuyRepository buy(RemoteBuyRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.buy(remote, cache));
  }
}
