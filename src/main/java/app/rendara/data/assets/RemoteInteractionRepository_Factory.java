/*
 * Supplies RemoteInteractionRepository objects to Dagger by pairing an InteractionApi with a
 * SessionAuthorizer; create captures the providers once, and get resolves them again on every
 * call.
 */
package app.rendara.data.assets;

import app.rendara.data.auth.SessionAuthorizer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteInteractionRepository_Factory implements Factory<RemoteInteractionRepository> {
  private final Provider<InteractionApi> apiProvider;

  private final Provider<SessionAuthorizer> authorizerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private RemoteInteractionRepository_Factory(Provider<InteractionApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    this.apiProvider = apiProvider;
    this.authorizerProvider = authorizerProvider;
  }

  @Override
  public RemoteInteractionRepository get() {
    return newInstance(apiProvider.get(), authorizerProvider.get());
  }

  public static RemoteInteractionRepository_Factory create(Provider<InteractionApi> apiProvider,
      Provider<SessionAuthorizer> authorizerProvider) {
    return new RemoteInteractionRepository_Factory(apiProvider, authorizerProvider);
  }

  /**
   * Builds a repository directly from the given dependencies without touching any provider; get
   * delegates here after resolving both.
   */
  public static RemoteInteractionRepository newInstance(InteractionApi api,
      SessionAuthorizer authorizer) {
    return new RemoteInteractionRepository(api, authorizer);
  }
}
