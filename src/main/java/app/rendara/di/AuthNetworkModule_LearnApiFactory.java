package app.rendara.di;

import app.rendara.data.learn.LearnApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies LearnApi, created from the Retrofit that its provider gives at each get().
 */
public final class AuthNetworkModule_LearnApiFactory implements Factory<LearnApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AuthNetworkModule_LearnApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LearnApi get() {
    return learnApi(retrofitProvider.get());
  }

  public static AuthNetworkModule_LearnApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AuthNetworkModule_LearnApiFactory(retrofitProvider);
  }

  public static LearnApi learnApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.learnApi(retrofit));
  }
}
