/*
 * Supplies the Json instance from NetworkModule.INSTANCE.providesJson, which takes no inputs, so a
 * single stateless factory instance can be shared.
 */
package com.fennetor.app.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class NetworkModule_ProvidesJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return providesJson();
  }

  public static NetworkModule_ProvidesJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json providesJson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesJson());
  }

  /**
   * Loaded only on the first create() call; the JVM initializes it once, even under concurrent
   * access.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvidesJsonFactory INSTANCE = new NetworkModule_ProvidesJsonFactory();
  }
}
