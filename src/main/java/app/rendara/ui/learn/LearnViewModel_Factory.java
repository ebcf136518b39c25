/*
 * Builds LearnViewModel instances for Dagger from a LearnRepository provider. Each call to get
 * asks the provider for a repository and passes it to newInstance.
 */
package app.rendara.ui.learn;

import app.rendara.domain.learn.LearnRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LearnViewModel_Factory implements Factory<LearnViewModel> {
  private final Provider<LearnRepository> repositoryProvider;

  private LearnViewModel_Factory(Provider<LearnRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LearnViewModel get() {
    // Each call returns a new view model, and no instance is kept in this factory.
    return newInstance(repositoryProvider.get());
  }

  public static LearnViewModel_Factory create(Provider<LearnRepository> repositoryProvider) {
    return new LearnViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers pass a repository directly without going through a provider.
   */
  public static LearnViewModel newInstance(LearnRepository repository) {
    return new LearnViewModel(repository);
  }
}
