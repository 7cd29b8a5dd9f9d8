/*
 * Adds ProtocolViewModel to Hilt's view model maps. BindsModule binds it as a ViewModel under its
 * class key, and KeyModule contributes true under the same key; the private constructors keep
 * these holders from being instantiated.
 */
package com.fennetor.app.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProtocolViewModel_HiltModules {
  private ProtocolViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProtocolViewModel.class)
    public abstract ViewModel binds(ProtocolViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProtocolViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
