/*
 * Builds RemoteAssetRepository instances for Dagger from an AssetApi provider; create stores the
 * provider, and each get call fetches an api and constructs a new repository.
 */
package app.rendara.data.assets;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteAssetRepository_Factory implements Factory<RemoteAssetRepository> {
  private final Provider<AssetApi> apiProvider;

  private RemoteAssetRepository_Factory(Provider<AssetApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteAssetRepository get() {
    // No caching happens here: every call constructs a separate repository.
    return newInstance(apiProvider.get());
  }

  public static RemoteAssetRepository_Factory create(Provider<AssetApi> apiProvider) {
    return new RemoteAssetRepository_Factory(apiProvider);
  }

  public static RemoteAssetRepository newInstance(AssetApi api) {
    return new RemoteAssetRepository(api);
  }
}
