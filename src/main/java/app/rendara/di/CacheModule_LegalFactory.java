package app.rendara.di;

import app.rendara.data.cache.LocalCache;
import app.rendara.data.legal.RemoteLegalRepository;
import app.rendara.domain.legal.LegalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies LegalRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_LegalFactory implements Factory<LegalRepository> {
  private final Provider<RemoteLegalRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_LegalFactory(Provider<RemoteLegalRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public LegalRepository get() {
    return legal(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_LegalFactory create(Provider<RemoteLegalRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_LegalFactory(remoteProvider, cacheProvider);
  }

  public static LegalRepository legal(RemoteLegalRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.legal(remote, cache));
  }
}
