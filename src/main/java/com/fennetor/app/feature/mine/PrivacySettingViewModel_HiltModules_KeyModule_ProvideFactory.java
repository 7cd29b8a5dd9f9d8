/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create returns the single instance built
 * lazily in InstanceHolder, and get boxes the true from provide.
 */
package com.fennetor.app.feature.mine;

import dagger.internal.Factory;

public final class PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacySettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only when create first runs.
   */
  private static final class InstanceHolder {
    static final PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
