/*
 * Dagger factory for the HTTP logging interceptor. It has no dependencies, so create() returns one
 * shared holder instance. Every get() calls the module again, and checkNotNullFromProvides throws
 * on a null result.
 */
package com.fennetor.app.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return providesLoggingInterceptor();
  }

  public static NetworkModule_ProvidesLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor providesLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesLoggingInterceptor());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvidesLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvidesLoggingInterceptorFactory();
  }
}
