/*
 * Binds data-layer implementations to the interfaces other code injects, in the app-wide singleton
 * component; Dagger supplies the implementation wherever the interface is requested.
 */
package app.rendara.di

import app.rendara.data.auth.KeystoreSessionStore
import app.rendara.data.auth.RemoteAuthRepository
import app.rendara.data.auth.SessionAuthorizer
import app.rendara.data.auth.SessionStore
import app.rendara.data.learn.RemoteLearnRepository
import app.rendara.domain.learn.LearnRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthBindings {
  @Binds abstract fun authorizer(impl: RemoteAuthRepository): SessionAuthorizer
  @Binds abstract fun learnRepository(impl: RemoteLearnRepository): LearnRepository
  /**
   * This SessionStore is also injected into LocalCache in CacheModule.
   */
  @Binds abstract fun sessionStore(impl: KeystoreSessionStore): SessionStore
}
