/*
 * Provides the on-disk Room cache and wraps each remote repository so callers inject the domain
 * interfaces. The database yields the entries DAO, which LocalCache receives together with the
 * SessionStore and the shared Moshi; every Cached* provider then gets the concrete Remote*
 * repository plus that single LocalCache instance. Because all of these are singletons, every
 * repository shares one LocalCache and one database.
 */
package app.rendara.di

import android.content.Context

import androidx.room.Room

import app.rendara.data.assets.RemoteAssetRepository
import app.rendara.data.assets.RemoteBuyRepository
import app.rendara.data.assets.RemoteInteractionRepository
import app.rendara.data.assets.RemoteSelectionRepository
import app.rendara.data.auth.RemoteAuthRepository
import app.rendara.data.auth.SessionStore
import app.rendara.data.cache.CacheDatabase
import app.rendara.data.cache.CachedAssets
import app.rendara.data.cache.CachedAuth
import app.rendara.data.cache.CachedBuy
import app.rendara.data.cache.CachedInteractions
import app.rendara.data.cache.CachedLegal
import app.rendara.data.cache.CachedProfile
import app.rendara.data.cache.CachedRisk
import app.rendara.data.cache.CachedSelection
import app.rendara.data.cache.LocalCache
import app.rendara.data.legal.RemoteLegalRepository
import app.rendara.data.profile.RemoteProfileRepository
import app.rendara.data.risk.RemoteRiskRepository
import app.rendara.domain.assets.AssetRepository
import app.rendara.domain.assets.BuyRepository
import app.rendara.domain.assets.InteractionRepository
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.legal.LegalRepository
import app.rendara.domain.profile.ProfileRepository
import app.rendara.domain.risk.RiskRepository

import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CacheModule {
  /**
   * The application context keeps the singleton database from holding an Activity; Room opens the
   * file on first access, not when build() returns.
   */
  @Provides @Singleton fun database(@ApplicationContext context: Context): CacheDatabase =
    Room.databaseBuilder(context, CacheDatabase::class.java, "yudy-cache.db").build()

  /**
   * db.entries() is the DAO handed to LocalCache; the session store passed in alongside is bound
   * in AuthBindings to KeystoreSessionStore.
   */
  @Provides @Singleton fun cache(db: CacheDatabase, store: SessionStore, moshi: Moshi): LocalCache = LocalCache(db.entries(), store, moshi)

  /**
   * Each provider injects the concrete remote class rather than its interface and returns the
   * domain interface, so RemoteAuthRepository also serves as the SessionAuthorizer binding while
   * sitting inside CachedAuth here.
   */
  @Provides @Singleton fun auth(remote: RemoteAuthRepository, cache: LocalCache): AuthRepository = CachedAuth(remote, cache)
  @Provides @Singleton fun assets(remote: RemoteAssetRepository, cache: LocalCache): AssetRepository = CachedAssets(remote, cache)
  @Provides @Singleton fun selection(remote: RemoteSelectionRepository, cache: LocalCache): SelectionRepository = CachedSelection(remote, cache)
  @Provides @Singleton fun interactions(remote: RemoteInteractionRepository, cache: LocalCache): InteractionRepository = CachedInteractions(remote, cache)
  @Provides @Singleton fun profile(remote: RemoteProfileRepository, cache: LocalCache): ProfileRepository = CachedProfile(remote, cache)
  @Provides @Singleton fun risk(remote: RemoteRiskRepository, cache: LocalCache): RiskRepository = CachedRisk(remote, cache)
  @Provides @Singleton fun legal(remote: RemoteLegalRepository, cache: LocalCache): LegalRepository = CachedLegal(remote, cache)
  @Provides @Singleton fun buy(remote: RemoteBuyRepository, cache: LocalCache): BuyRepository = CachedBuy(remote, cache)
}
