/*
 * Registers SavedViewModel with Hilt's view model lookup. BindsModule adds the view model, as a
 * ViewModel, to the map marked @HiltViewModelMap. KeyModule adds a true entry to the key set, both
 * keyed by SavedViewModel.class.
 */
package app.rendara.ui.assets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SavedViewModel_HiltModules {
  private SavedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SavedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SavedViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SavedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
