/*
 * Supplies the key module's Boolean entry to Dagger. get() boxes the result of provide(), and
 * provide() forwards to KeyModule.provide(), which returns true.
 */
package com.fennetor.app.feature.member;

import dagger.internal.Factory;

public final class MemberCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MemberCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MemberCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single shared factory when create() first touches this class. The
   * JVM's class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final MemberCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemberCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
