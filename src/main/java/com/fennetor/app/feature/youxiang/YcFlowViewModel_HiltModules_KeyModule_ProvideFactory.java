/*
 * Exposes KeyModule.provide to Dagger as a factory of Boolean. get boxes the constant true, and
 * create always returns the same shared factory instance.
 */
package com.fennetor.app.feature.youxiang;

import dagger.internal.Factory;

public final class YcFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return YcFlowViewModel_HiltModules.KeyModule.provide();
  }

  public static YcFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This holder class is initialised only when create first reads INSTANCE, so the single factory
   * is built lazily by class loading.
   */
  private static final class InstanceHolder {
    static final YcFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YcFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
