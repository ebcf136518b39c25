/*
 * Names LearnViewModel as the lazy map key for its binding.
 */
package app.rendara.ui.learn;

public final class LearnViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LearnViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.learn.LearnViewModel";
}
