package app.rendara.di;

import android.content.Context;
import app.rendara.data.cache.CacheDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies CacheDatabase from the application context.
 */
public final class CacheModule_DatabaseFactory implements Factory<CacheDatabase> {
  private final Provider<Context> contextProvider;

  private CacheModule_DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheDatabase get() {
    return database(contextProvider.get());
  }

  public static CacheModule_DatabaseFactory create(Provider<Context> contextProvider) {
    return new CacheModule_DatabaseFactory(contextProvider);
  }

  public static CacheDatabase database(Context context) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.database(context));
  }
}
