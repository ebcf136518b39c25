/*
 * Builds InteractionViewModel instances for the dependency graph. create() stores the
 * InteractionRepository provider, and each get() takes a repository from it and passes it to
 * newInstance(), which calls the view model's constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.InteractionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractionViewModel_Factory implements Factory<InteractionViewModel> {
  private final Provider<InteractionRepository> repositoryProvider;

  private InteractionViewModel_Factory(Provider<InteractionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InteractionViewModel get() {
    // Nothing is cached, so each call asks the provider again and returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static InteractionViewModel_Factory create(
      Provider<InteractionRepository> repositoryProvider) {
    return new InteractionViewModel_Factory(repositoryProvider);
  }

  public static InteractionViewModel newInstance(InteractionRepository repository) {
    return new InteractionViewModel(repository);
  }
}
