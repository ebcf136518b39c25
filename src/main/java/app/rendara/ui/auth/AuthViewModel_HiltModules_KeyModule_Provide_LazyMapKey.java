/*
 * Names AuthViewModel as the lazy key for its key-set entry.
 */
package app.rendara.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.auth.AuthViewModel";
}
