/*
 * Supplies DiversionFlowStore objects through a no-argument constructor. The create method always
 * returns the same shared factory object, while each get call builds a new store.
 */
package com.fennetor.app.core.data.session;

import dagger.internal.Factory;

public final class DiversionFlowStore_Factory implements Factory<DiversionFlowStore> {
  @Override
  public DiversionFlowStore get() {
    return newInstance();
  }

  public static DiversionFlowStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiversionFlowStore newInstance() {
    return new DiversionFlowStore();
  }

  private static final class InstanceHolder {
    static final DiversionFlowStore_Factory INSTANCE = new DiversionFlowStore_Factory();
  }
}
