/*
 * Builds LegalViewModel instances for Dagger from a LegalRepository provider. Each call to get
 * asks the provider for a repository and passes it to newInstance.
 */
package app.rendara.ui.legal;

import app.rendara.domain.legal.LegalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LegalViewModel_Factory implements Factory<LegalViewModel> {
  private final Provider<LegalRepository> repositoryProvider;

  private LegalViewModel_Factory(Provider<LegalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LegalViewModel get() {
    // Each call returns a new view model, and no instance is kept in this factory.
    return newInstance(repositoryProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<LegalRepository> repositoryProvider) {
    return new LegalViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers pass a repository directly without going through a provider.
   */
  public static LegalViewModel newInstance(LegalRepository repository) {
    return new LegalViewModel(repository);
  }
}
