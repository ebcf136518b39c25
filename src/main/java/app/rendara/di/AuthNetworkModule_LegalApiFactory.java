package app.rendara.di;

import app.rendara.data.legal.LegalApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies LegalApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_LegalApiFactory implements Factory<LegalApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_LegalApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LegalApi get() {
    return legalApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_LegalApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_LegalApiFactory(retrofitProvider);
  }

  public static LegalApi legalApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.legalApi(retrofit));
  }
}
