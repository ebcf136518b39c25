/*
 * Builds ForYouViewModel instances for the dependency graph. create() stores a SelectionRepository
 * provider, and each get() takes a repository from it and passes it to newInstance(), which runs
 * the constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.SelectionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForYouViewModel_Factory implements Factory<ForYouViewModel> {
  private final Provider<SelectionRepository> repositoryProvider;

  private ForYouViewModel_Factory(Provider<SelectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ForYouViewModel get() {
    // The provider is asked on every call, and a new view model is returned each time.
    return newInstance(repositoryProvider.get());
  }

  public static ForYouViewModel_Factory create(Provider<SelectionRepository> repositoryProvider) {
    return new ForYouViewModel_Factory(repositoryProvider);
  }

  public static ForYouViewModel newInstance(SelectionRepository repository) {
    return new ForYouViewModel(repository);
  }
}
