package app.rendara.di;

import app.rendara.data.auth.RemoteAuthRepository;
import app.rendara.data.cache.LocalCache;
import app.rendara.domain.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AuthRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_AuthFactory implements Factory<AuthRepository> {
  private final Provider<RemoteAuthRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_AuthFactory(Provider<RemoteAuthRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AuthRepository get() {
    return auth(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_AuthFactory create(Provider<RemoteAuthRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_AuthFactory(remoteProvider, cacheProvider);
  }

  public static AuthRepository auth(RemoteAuthRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.auth(remote, cache));
  }
}
