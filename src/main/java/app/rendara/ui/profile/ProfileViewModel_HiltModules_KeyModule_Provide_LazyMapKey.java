/*
 * Names ProfileViewModel as the lazy key for its key-set map entry.
 */
package app.rendara.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.profile.ProfileViewModel";
}
