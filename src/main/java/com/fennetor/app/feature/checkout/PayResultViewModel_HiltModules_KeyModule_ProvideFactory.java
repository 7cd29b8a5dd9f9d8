/*
 * Supplies PayResultViewModel's KeyModule flag through one shared factory; get() boxes the boolean
 * that provide() takes from KeyModule.provide().
 */
package com.fennetor.app.feature.checkout;

import dagger.internal.Factory;

public final class PayResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when create() first touches this class, and class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final PayResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
