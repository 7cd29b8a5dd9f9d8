/*
 * Adds CategoryViewModel to two Dagger map multibindings under a lazy class key. The abstract
 * BindsModule exposes the injected instance as a ViewModel for that key. KeyModule contributes
 * true under the same key. Private constructors keep both holders from being instantiated.
 */
package com.fennetor.app.feature.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryViewModel_HiltModules {
  private CategoryViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    @SuppressWarnings("rawtypes")
    public abstract ViewModel binds(CategoryViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
