package app.rendara.ui.assets;

import dagger.internal.Factory;

/**
 * Holds no state, so create() always returns one shared instance. InstanceHolder builds it on
 * first use.
 */
public final class ForYouViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForYouViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForYouViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ForYouViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForYouViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
