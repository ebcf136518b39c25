package app.rendara.di;

import app.rendara.data.assets.InteractionApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies InteractionApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_InteractionApiFactory implements Factory<InteractionApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_InteractionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InteractionApi get() {
    return interactionApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_InteractionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_InteractionApiFactory(retrofitProvider);
  }

  public static InteractionApi interactionApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.interactionApi(retrofit));
  }
}
