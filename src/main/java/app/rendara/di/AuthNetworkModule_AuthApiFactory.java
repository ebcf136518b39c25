package app.rendara.di;

import app.rendara.data.auth.AuthApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AuthApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_AuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_AuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return authApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_AuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_AuthApiFactory(retrofitProvider);
  }

  public static AuthApi authApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.authApi(retrofit));
  }
}
