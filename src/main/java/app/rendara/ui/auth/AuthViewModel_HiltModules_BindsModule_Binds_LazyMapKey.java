/*
 * Names AuthViewModel as the lazy map key for its binding.
 */
package app.rendara.ui.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.auth.AuthViewModel";
}
