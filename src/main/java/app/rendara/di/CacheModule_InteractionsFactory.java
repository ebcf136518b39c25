package app.rendara.di;

import app.rendara.data.assets.RemoteInteractionRepository;
import app.rendara.data.cache.LocalCache;
import app.rendara.domain.assets.InteractionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies InteractionRepository. Each get() asks both providers anew, so any reuse of the remote or the
 * cache comes from those providers, not from this factory.
 */
public final class CacheModule_InteractionsFactory implements Factory<InteractionRepository> {
  private final Provider<RemoteInteractionRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_InteractionsFactory(Provider<RemoteInteractionRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public InteractionRepository get() {
    return interactions(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_InteractionsFactory create(Provider<RemoteInteractionRepository> remoteProvider, Provider<LocalCache> cacheProvider) {
    return new CacheModule_InteractionsFactory(remoteProvider, cacheProvider);
  }

  public static InteractionRepository interactions(RemoteInteractionRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.interactions(remote, cache));
  }
}
