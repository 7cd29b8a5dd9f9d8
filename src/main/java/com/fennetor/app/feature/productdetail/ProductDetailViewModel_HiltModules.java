/*
 * Registers ProductDetailViewModel in Hilt's view-model maps through two Dagger modules that share
 * the view model class as key.
 */
package com.fennetor.app.feature.productdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductDetailViewModel_HiltModules {
  private ProductDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into a map of ViewModel bindings under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public abstract ViewModel binds(ProductDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry under the same class key, so this view model appears in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProductDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
