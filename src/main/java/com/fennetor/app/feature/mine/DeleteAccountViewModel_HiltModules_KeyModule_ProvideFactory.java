/*
 * Supplies the key module's Boolean entry for DeleteAccountViewModel to Dagger. get() boxes the
 * result of provide(), which delegates to KeyModule.provide() and so yields true.
 */
package com.fennetor.app.feature.mine;

import dagger.internal.Factory;

public final class DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeleteAccountViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates one shared factory when create() first loads this class. The JVM's
   * class initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    static final DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
