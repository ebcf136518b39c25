/*
 * Registers DiscoverViewModel with Hilt's view model lookup. BindsModule binds the view model as a
 * ViewModel into the map marked @HiltViewModelMap. KeyModule adds a true entry to the key set,
 * both keyed by DiscoverViewModel.class.
 */
package app.rendara.ui.assets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DiscoverViewModel_HiltModules {
  private DiscoverViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DiscoverViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DiscoverViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DiscoverViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
