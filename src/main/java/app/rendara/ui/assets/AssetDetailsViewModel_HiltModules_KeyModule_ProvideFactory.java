/*
 * Supplies the key-set entry for AssetDetailsViewModel: get() boxes the true returned by
 * KeyModule.provide(). The factory holds no state, so create() returns one shared instance, built
 * the first time InstanceHolder is initialised.
 */
package app.rendara.ui.assets;

import dagger.internal.Factory;

public final class AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssetDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssetDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
