/*
 * Injection contract that the activity-level component ActivityC implements for MainActivity.
 */
package app.rendara;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
