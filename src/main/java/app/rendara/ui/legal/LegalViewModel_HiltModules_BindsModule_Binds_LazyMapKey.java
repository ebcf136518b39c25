/*
 * Names LegalViewModel as the lazy map key for its binding.
 */
package app.rendara.ui.legal;

public final class LegalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LegalViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.legal.LegalViewModel";
}
