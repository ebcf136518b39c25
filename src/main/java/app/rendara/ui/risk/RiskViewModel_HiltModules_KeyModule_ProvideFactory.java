/*
 * Hands Dagger the key-set value for RiskViewModel; create returns one shared instance, and get
 * and provide forward to KeyModule.provide.
 */
package app.rendara.ui.risk;

import dagger.internal.Factory;

public final class RiskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RiskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RiskViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on first use of create, and class initialization guarantees there is a single instance.
   */
  private static final class InstanceHolder {
    static final RiskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RiskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
