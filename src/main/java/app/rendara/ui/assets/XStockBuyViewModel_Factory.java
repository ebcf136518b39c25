/*
 * Builds XStockBuyViewModel instances for the dependency graph. create() stores a
 * SelectionRepository provider, and each get() takes a repository from it and hands it to
 * newInstance(), which runs the view model's constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.SelectionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class XStockBuyViewModel_Factory implements Factory<XStockBuyViewModel> {
  private final Provider<SelectionRepository> repositoryProvider;

  private XStockBuyViewModel_Factory(Provider<SelectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public XStockBuyViewModel get() {
    // No caching here: each call asks the provider again and builds a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static XStockBuyViewModel_Factory create(
      Provider<SelectionRepository> repositoryProvider) {
    return new XStockBuyViewModel_Factory(repositoryProvider);
  }

  public static XStockBuyViewModel newInstance(SelectionRepository repository) {
    return new XStockBuyViewModel(repository);
  }
}
