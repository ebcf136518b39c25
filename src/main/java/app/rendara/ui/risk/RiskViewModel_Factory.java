/*
 * Builds RiskViewModel objects for Dagger: create wraps a repository provider, and each get pulls
 * a repository from it and passes it to newInstance, so every call yields a new view model.
 */
package app.rendara.ui.risk;

import app.rendara.domain.risk.RiskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RiskViewModel_Factory implements Factory<RiskViewModel> {
  private final Provider<RiskRepository> repositoryProvider;

  private RiskViewModel_Factory(Provider<RiskRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RiskViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static RiskViewModel_Factory create(Provider<RiskRepository> repositoryProvider) {
    return new RiskViewModel_Factory(repositoryProvider);
  }

  /**
   * Can also be called directly when a repository is already at hand.
   */
  public static RiskViewModel newInstance(RiskRepository repository) {
    return new RiskViewModel(repository);
  }
}
