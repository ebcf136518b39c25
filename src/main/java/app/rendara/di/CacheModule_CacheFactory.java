package app.rendara.di;

import app.rendara.data.auth.SessionStore;
import app.rendara.data.cache.CacheDatabase;
import app.rendara.data.cache.LocalCache;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies LocalCache. Each get() asks the three providers anew.
 */
public final class CacheModule_CacheFactory implements Factory<LocalCache> {
  private final Provider<CacheDatabase> dbProvider;

  private final Provider<SessionStore> storeProvider;

  private final Provider<Moshi> moshiProvider;

  private CacheModule_CacheFactory(Provider<CacheDatabase> dbProvider, Provider<SessionStore> storeProvider, Provider<Moshi> moshiProvider) {
    this.dbProvider = dbProvider;
    this.storeProvider = storeProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LocalCache get() {
    return cache(dbProvider.get(), storeProvider.get(), moshiProvider.get());
  }

  public static CacheModule_CacheFactory create(Provider<CacheDatabase> dbProvider, Provider<SessionStore> storeProvider, Provider<Moshi> moshiProvider) {
    return new CacheModule_CacheFactory(dbProvider, storeProvider, moshiProvider);
  }

  public static LocalCache cache(CacheDatabase db, SessionStore store, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.cache(db, store, moshi));
  }
}
