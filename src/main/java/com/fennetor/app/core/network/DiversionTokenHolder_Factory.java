/*
 * Supplies DiversionTokenHolder objects through a no-argument constructor. The create method hands
 * out one shared factory object, and each get call constructs a fresh holder.
 */
package com.fennetor.app.core.network;

import dagger.internal.Factory;

public final class DiversionTokenHolder_Factory implements Factory<DiversionTokenHolder> {
  @Override
  public DiversionTokenHolder get() {
    return newInstance();
  }

  public static DiversionTokenHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiversionTokenHolder newInstance() {
    return new DiversionTokenHolder();
  }

  private static final class InstanceHolder {
    static final DiversionTokenHolder_Factory INSTANCE = new DiversionTokenHolder_Factory();
  }
}
