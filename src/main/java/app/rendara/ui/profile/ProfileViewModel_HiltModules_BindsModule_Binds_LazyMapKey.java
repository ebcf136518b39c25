/*
 * Names ProfileViewModel as the lazy map key for its view-model binding.
 */
package app.rendara.ui.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.profile.ProfileViewModel";
}
