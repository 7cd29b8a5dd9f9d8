/*
 * Supplies the KeyModule map value for ExpressViewModel: get() and provide() both forward to
 * KeyModule.provide(), so every call yields true. create() hands back a single shared instance
 * created lazily through the nested holder class.
 */
package com.fennetor.app.feature.order;

import dagger.internal.Factory;

public final class ExpressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExpressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
