/*
 * Registers ExpressViewModel under a lazy class key in two Dagger map multibindings, one mapping
 * the key to the view model as a ViewModel and one mapping the same key to true.
 */
package com.fennetor.app.feature.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpressViewModel_HiltModules {
  private ExpressViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Without a body, Dagger fills this ViewModel map slot from the existing ExpressViewModel
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExpressViewModel.class)
    public abstract ViewModel binds(ExpressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpressViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
