package app.rendara.ui.risk;

public final class RiskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the binds key's name, since both entries are keyed by RiskViewModel.
   */
  public static String lazyClassKeyName = "app.rendara.ui.risk.RiskViewModel";

  // The field's type keeps the lazy class key in step with minification.
  static RiskViewModel keepFieldType;
}
