/*
 * Supplies RemoteBuyRepository objects to Dagger: create captures providers for BuyApi and
 * SessionAuthorizer, and get resolves both and passes them through newInstance to the constructor.
 */
package app.rendara.data.assets;

import app.rendara.data.auth.SessionAuthorizer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteBuyRepository_Factory implements Factory<RemoteBuyRepository> {
  private final Provider<BuyApi> apiProvider;

  private final Provider<SessionAuthorizer> authorizerProvider;

  private RemoteBuyRepository_Factory(Provider<BuyApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    this.apiProvider = apiProvider;
    this.authorizerProvider = authorizerProvider;
  }

  @Override
  public RemoteBuyRepository get() {
    // Java evaluates arguments left to right, so the api is fetched before the authorizer; each
    // call yields a new repository.
    return newInstance(apiProvider.get(), authorizerProvider.get());
  }

  public static RemoteBuyRepository_Factory create(Provider<BuyApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    return new RemoteBuyRepository_Factory(apiProvider, authorizerProvider);
  }

  public static RemoteBuyRepository newInstance(BuyApi api, SessionAuthorizer authorizer) {
    return new RemoteBuyRepository(api, authorizer);
  }
}
