package app.rendara.di;

import app.rendara.data.assets.BuyApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies BuyApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_BuyApiFactory implements Factory<BuyApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_BuyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BuyApi get() {
    return buyApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_BuyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_BuyApiFactory(retrofitProvider);
  }

  public static BuyApi buyApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.buyApi(retrofit));
  }
}
