/*
 * Places GoodsListViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * binds the injected instance into the map as a ViewModel. KeyModule puts true into a map under
 * the same key. Private constructors block instantiation of these holder classes.
 */
package com.fennetor.app.feature.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GoodsListViewModel_HiltModules {
  private GoodsListViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GoodsListViewModel.class)
    @SuppressWarnings("rawtypes")
    public abstract ViewModel binds(GoodsListViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GoodsListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
