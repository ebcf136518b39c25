/*
 * Builds SavedViewModel instances for the dependency graph. create() stores a SelectionRepository
 * provider, and each get() takes a repository from it and passes it to newInstance(), which calls
 * the constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.SelectionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SavedViewModel_Factory implements Factory<SavedViewModel> {
  private final Provider<SelectionRepository> repositoryProvider;

  private SavedViewModel_Factory(Provider<SelectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SavedViewModel get() {
    // The provider is queried on every call, and a new view model is returned each time.
    return newInstance(repositoryProvider.get());
  }

  public static SavedViewModel_Factory create(Provider<SelectionRepository> repositoryProvider) {
    return new SavedViewModel_Factory(repositoryProvider);
  }

  public static SavedViewModel newInstance(SelectionRepository repository) {
    return new SavedViewModel(repository);
  }
}
