/*
 * Names LegalViewModel as the lazy key for its key-set entry.
 */
package app.rendara.ui.legal;

public final class LegalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LegalViewModel keepFieldType;

  public static String lazyClassKeyName = "app.rendara.ui.legal.LegalViewModel";
}
