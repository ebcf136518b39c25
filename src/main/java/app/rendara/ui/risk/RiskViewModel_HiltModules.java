/*
 * Registers RiskViewModel with Hilt: BindsModule puts the view model into the view model map under
 * a lazy class key, and KeyModule adds that same key to the key set.
 */
package app.rendara.ui.risk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RiskViewModel_HiltModules {
  private RiskViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RiskViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RiskViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RiskViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks that the key is present.
      return true;
    }
  }
}
