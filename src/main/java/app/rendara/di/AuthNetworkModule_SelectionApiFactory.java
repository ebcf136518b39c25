package app.rendara.di;

import app.rendara.data.assets.SelectionApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies SelectionApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_SelectionApiFactory implements Factory<SelectionApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_SelectionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SelectionApi get() {
    return selectionApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_SelectionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_SelectionApiFactory(retrofitProvider);
  }

  public static SelectionApi selectionApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.selectionApi(retrofit));
  }
}
