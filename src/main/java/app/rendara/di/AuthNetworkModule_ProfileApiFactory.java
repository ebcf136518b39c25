package app.rendara.di;

import app.rendara.data.profile.ProfileApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies ProfileApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_ProfileApiFactory implements Factory<ProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_ProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return profileApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_ProfileApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_ProfileApiFactory(retrofitProvider);
  }

  public static ProfileApi profileApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.profileApi(retrofit));
  }
}
