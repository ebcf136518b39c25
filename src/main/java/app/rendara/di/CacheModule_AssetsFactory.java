package app.rendara.di;

import app.rendara.data.assets.RemoteAssetRepository;
import app.rendara.data.cache.LocalCache;
import app.rendara.domain.assets.AssetRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AssetRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_AssetsFactory implements Factory<AssetRepository> {
  private final Provider<RemoteAssetRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_AssetsFactory(Provider<RemoteAssetRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AssetRepository get() {
    return assets(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_AssetsFactory create(Provider<RemoteAssetRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_AssetsFactory(remoteProvider, cacheProvider);
  }

  public static AssetRepository assets(RemoteAssetRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.assets(remote, cache));
  }
}
