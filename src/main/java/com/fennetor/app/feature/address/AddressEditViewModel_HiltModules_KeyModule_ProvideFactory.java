/*
 * Supplies KeyModule's Boolean map entry for AddressEditViewModel as a Dagger factory. One factory
 * from InstanceHolder is shared across create() calls, and get() boxes the true returned by
 * KeyModule.provide().
 */
package com.fennetor.app.feature.address;

import dagger.internal.Factory;

public final class AddressEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressEditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddressEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
