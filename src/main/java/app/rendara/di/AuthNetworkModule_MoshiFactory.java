package app.rendara.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the shared Moshi; holds no state, so create() always returns one shared instance.
 */
public final class AuthNetworkModule_MoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return moshi();
  }

  public static AuthNetworkModule_MoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi moshi() {
    return Preconditions.checkNotNullFromProvides(AuthNetworkModule.INSTANCE.moshi());
  }

  private static final class InstanceHolder {
    static final AuthNetworkModule_MoshiFactory INSTANCE = new AuthNetworkModule_MoshiFactory();
  }
}
