/*
 * Registers AssetDetailsViewModel with Hilt's view model lookup. BindsModule adds the view model,
 * typed as ViewModel, to the map marked @HiltViewModelMap. KeyModule adds a true entry to the key
 * set under the same class key, so both maps use the key AssetDetailsViewModel.class.
 */
package app.rendara.ui.assets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AssetDetailsViewModel_HiltModules {
  private AssetDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AssetDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AssetDetailsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AssetDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
