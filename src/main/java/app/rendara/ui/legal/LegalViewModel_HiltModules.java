/*
 * Registers LegalViewModel with Hilt's view-model map. BindsModule maps its class key to the
 * instance, and KeyModule adds the same key to the key set that marks the view model as
 * injectable.
 */
package app.rendara.ui.legal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules, and the private constructor blocks any instance.
 */
public final class LegalViewModel_HiltModules {
  private LegalViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LegalViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LegalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LegalViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
