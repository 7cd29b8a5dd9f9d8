/*
 * Supplies Dagger with the IO CoroutineDispatcher. Both get and the static providesIODispatcher
 * call DispatchersModule's provider and fail on a null result, while create returns one shared
 * factory instance.
 */
package com.fennetor.app.core.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchersModule_ProvidesIODispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIODispatcher();
  }

  public static DispatchersModule_ProvidesIODispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIODispatcher() {
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesIODispatcher());
  }

  /**
   * The JVM initializes this class on the first create call, so the factory is built once, then,
   * with no locking.
   */
  private static final class InstanceHolder {
    static final DispatchersModule_ProvidesIODispatcherFactory INSTANCE = new DispatchersModule_ProvidesIODispatcherFactory();
  }
}
