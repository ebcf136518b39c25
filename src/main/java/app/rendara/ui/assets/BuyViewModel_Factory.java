/*
 * Builds BuyViewModel instances for the dependency graph. create() keeps the BuyRepository
 * provider, and each get() draws a repository from it and passes it to newInstance(), which calls
 * the constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.BuyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BuyViewModel_Factory implements Factory<BuyViewModel> {
  private final Provider<BuyRepository> repositoryProvider;

  private BuyViewModel_Factory(Provider<BuyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BuyViewModel get() {
    // Each call returns a fresh view model; nothing is cached.
    return newInstance(repositoryProvider.get());
  }

  public static BuyViewModel_Factory create(Provider<BuyRepository> repositoryProvider) {
    return new BuyViewModel_Factory(repositoryProvider);
  }

  public static BuyViewModel newInstance(BuyRepository repository) {
    return new BuyViewModel(repository);
  }
}
