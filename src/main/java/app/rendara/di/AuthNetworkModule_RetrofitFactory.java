package app.rendara.di;

import com.squareup.moshi.Moshi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies Retrofit, built on the Moshi that its provider gives at each get().
 */
public final class AuthNetworkModule_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<Moshi> moshiProvider;

  private AuthNetworkModule_RetrofitFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return retrofit(moshiProvider.get());
  }

  public static AuthNetworkModule_RetrofitFactory create(Provider<Moshi> moshiProvider) {
    return new AuthNetworkModule_RetrofitFactory(moshiProvider);
  }

  public static Retrofit retrofit(Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.retrofit(moshi));
  }
}
