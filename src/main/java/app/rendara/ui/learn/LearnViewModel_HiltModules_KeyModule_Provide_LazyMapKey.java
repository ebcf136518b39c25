/*
 * Names LearnViewModel as the lazy key for its key-set entry.
 */
package app.rendara.ui.learn;

public final class LearnViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LearnViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.learn.LearnViewModel";
}
