/*
 * Supplies RemoteSelectionRepository objects to Dagger from a SelectionApi and SessionAuthorizer
 * provider pair; create stores the pair, and get resolves both, then delegates to newInstance.
 */
package app.rendara.data.assets;

import app.rendara.data.auth.SessionAuthorizer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteSelectionRepository_Factory implements Factory<RemoteSelectionRepository> {
  private final Provider<SelectionApi> apiProvider;

  private final Provider<SessionAuthorizer> authorizerProvider;

  private RemoteSelectionRepository_Factory(Provider<SelectionApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    this.apiProvider = apiProvider;
    this.authorizerProvider = authorizerProvider;
  }

  @Override
  public RemoteSelectionRepository get() {
    // Both providers are consulted on each call, so whatever scoping they carry decides whether
    // the dependencies are shared; the repository itself is always new.
    return newInstance(apiProvider.get(), authorizerProvider.get());
  }

  public static RemoteSelectionRepository_Factory create(Provider<SelectionApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    return new RemoteSelectionRepository_Factory(apiProvider, authorizerProvider);
  }

  public static RemoteSelectionRepository newInstance(SelectionApi api,
      SessionAuthorizer authorizer) {
    return new RemoteSelectionRepository(api, authorizer);
  }
}
