package app.rendara.di;

import app.rendara.data.cache.LocalCache;
import app.rendara.data.profile.RemoteProfileRepository;
import app.rendara.domain.profile.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies ProfileRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_ProfileFactory implements Factory<ProfileRepository> {
  private final Provider<RemoteProfileRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_ProfileFactory(Provider<RemoteProfileRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ProfileRepository get() {
    return profile(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_ProfileFactory create(Provider<RemoteProfileRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_ProfileFactory(remoteProvider, cacheProvider);
  }

  public static ProfileRepository profile(RemoteProfileRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.profile(remote, cache));
  }
}
