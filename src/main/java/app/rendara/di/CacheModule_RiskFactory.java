/*
 * Supplies a RiskRepository to the dependency graph. get() takes a RemoteRiskRepository and a
 * LocalCache from the two providers stored by create(), then passes both to risk(). risk() asks
 * CacheModule.INSTANCE to build the repository and rejects a null result.
 */
package app.rendara.di;

import app.rendara.data.cache.LocalCache;
import app.rendara.data.risk.RemoteRiskRepository;
import app.rendara.domain.risk.RiskRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CacheModule_RiskFactory implements Factory<RiskRepository> {
  private final Provider<RemoteRiskRepository> remoteProvider;

  private final Provider<LocalCache> cacheProvider;

  private CacheModule_RiskFactory(Provider<RemoteRiskRepository> remoteProvider,
      Provider<LocalCache> cacheProvider) {
    this.remoteProvider = remoteProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public RiskRepository get() {
    // Both providers are queried again on every call, remote first, because Java evaluates
    // arguments left to right.
    return risk(remoteProvider.get(), cacheProvider.get());
  }

  public static CacheModule_RiskFactory create(Provider<RemoteRiskRepository> remoteProvider,
      Provider<LocalCache> cacheProvider) {
    return new CacheModule_RiskFactory(remoteProvider, cacheProvider);
  }

  public static RiskRepository risk(RemoteRiskRepository remote, LocalCache cache) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.risk(remote, cache));
  }
}
