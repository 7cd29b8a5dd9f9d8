/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create always hands back one shared
 * instance held in InstanceHolder, and get boxes the true that provide returns.
 */
package com.fennetor.app.feature.mine;

import dagger.internal.Factory;

public final class MineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
