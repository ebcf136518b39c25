/*
 * Injection contract for YudyApplication, implemented by the root SingletonC component.
 */
package app.rendara;

public interface YudyApplication_GeneratedInjector {
  void injectYudyApplication(YudyApplication yudyApplication);
}
