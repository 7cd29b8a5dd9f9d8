/*
 * Registers PayViewModel through two class-keyed map contributions: one maps the class to the
 * injected instance as a ViewModel, the other maps the same class to a true flag.
 */
package com.fennetor.app.feature.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayViewModel_HiltModules {
  private PayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayViewModel.class)
    public abstract ViewModel binds(PayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
