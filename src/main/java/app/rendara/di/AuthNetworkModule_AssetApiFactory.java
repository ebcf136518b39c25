package app.rendara.di;

import app.rendara.data.assets.AssetApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AssetApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_AssetApiFactory implements Factory<AssetApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_AssetApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AssetApi get() {
    return assetApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_AssetApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_AssetApiFactory(retrofitProvider);
  }

  public static AssetApi assetApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.assetApi(retrofit));
  }
}
