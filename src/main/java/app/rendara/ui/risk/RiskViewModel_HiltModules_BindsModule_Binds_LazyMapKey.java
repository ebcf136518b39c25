package app.rendara.ui.risk;

public final class RiskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal RiskViewModel's fully qualified name, or this key stops matching.
   */
  public static String lazyClassKeyName = "app.rendara.ui.risk.RiskViewModel";

  // The field's type keeps the lazy class key in step with minification.
  static RiskViewModel keepFieldType;
}
