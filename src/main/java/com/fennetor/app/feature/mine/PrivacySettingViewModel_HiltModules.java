/*
 * Registers PrivacySettingViewModel with Hilt. BindsModule puts it, as a ViewModel, into a map
 * keyed by its class, and KeyModule puts true under that same key, so the key appears in both
 * maps.
 */
package com.fennetor.app.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrivacySettingViewModel_HiltModules {
  private PrivacySettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public abstract ViewModel binds(PrivacySettingViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
