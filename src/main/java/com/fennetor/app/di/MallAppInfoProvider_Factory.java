/*
 * Supplies MallAppInfoProvider objects for Dagger. The constructor takes no arguments, so one
 * factory held in InstanceHolder serves every create() call, while get() still builds a new
 * provider each time.
 */
package com.fennetor.app.di;

import dagger.internal.Factory;

public final class MallAppInfoProvider_Factory implements Factory<MallAppInfoProvider> {
  @Override
  public MallAppInfoProvider get() {
    return newInstance();
  }

  public static MallAppInfoProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MallAppInfoProvider newInstance() {
    return new MallAppInfoProvider();
  }

  private static final class InstanceHolder {
    static final MallAppInfoProvider_Factory INSTANCE = new MallAppInfoProvider_Factory();
  }
}
