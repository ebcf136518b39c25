/*
 * Supplies the key-set flag for LearnViewModel as a Dagger factory by delegating to
 * KeyModule.provide, which always returns true.
 */
package app.rendara.ui.learn;

import dagger.internal.Factory;

public final class LearnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LearnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LearnViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the one shared instance on the first create call.
   */
  private static final class InstanceHolder {
    static final LearnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LearnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
