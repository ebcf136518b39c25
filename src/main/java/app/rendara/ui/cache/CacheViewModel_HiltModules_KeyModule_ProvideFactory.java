/*
 * Supplies the key-set flag for CacheViewModel as a Dagger factory by delegating to
 * KeyModule.provide, which always returns true.
 */
package app.rendara.ui.cache;

import dagger.internal.Factory;

public final class CacheViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CacheViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CacheViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the one shared instance on the first create call.
   */
  private static final class InstanceHolder {
    static final CacheViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CacheViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
