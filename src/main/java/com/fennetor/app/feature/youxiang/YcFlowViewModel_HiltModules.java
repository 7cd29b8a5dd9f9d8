/*
 * Registers YcFlowViewModel in Hilt's view-model maps through two Dagger modules keyed by the view
 * model class.
 */
package com.fennetor.app.feature.youxiang;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class YcFlowViewModel_HiltModules {
  private YcFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(YcFlowViewModel.class)
    public abstract ViewModel binds(YcFlowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry under the same class key in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(YcFlowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
