package app.rendara.di;

import app.rendara.data.risk.RiskApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies RiskApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_RiskApiFactory implements Factory<RiskApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_RiskApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RiskApi get() {
    return riskApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_RiskApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_RiskApiFactory(retrofitProvider);
  }

  public static RiskApi riskApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.riskApi(retrofit));
  }
}
