/*
 * Builds AssetDetailsViewModel instances for the dependency graph: create() stores the
 * AssetRepository provider, and each get() takes a repository from it and passes it to
 * newInstance(), which calls the view model's constructor.
 */
package app.rendara.ui.assets;

import app.rendara.domain.assets.AssetRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AssetDetailsViewModel_Factory implements Factory<AssetDetailsViewModel> {
  private final Provider<AssetRepository> repositoryProvider;

  private AssetDetailsViewModel_Factory(Provider<AssetRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssetDetailsViewModel get() {
    // No caching here, so every call yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static AssetDetailsViewModel_Factory create(
      Provider<AssetRepository> repositoryProvider) {
    return new AssetDetailsViewModel_Factory(repositoryProvider);
  }

  public static AssetDetailsViewModel newInstance(AssetRepository repository) {
    return new AssetDetailsViewModel(repository);
  }
}
