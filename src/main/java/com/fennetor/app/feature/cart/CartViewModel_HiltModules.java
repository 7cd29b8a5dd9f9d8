/*
 * Registers CartViewModel under a lazy class key in two Dagger map multibindings. BindsModule maps
 * the key to the injected instance, typed as ViewModel. KeyModule maps the same key to true. The
 * private constructors stop these holder classes from being instantiated.
 */
package com.fennetor.app.feature.cart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    @SuppressWarnings("rawtypes")
    public abstract ViewModel binds(CartViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
