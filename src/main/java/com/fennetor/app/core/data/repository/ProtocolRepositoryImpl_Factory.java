/*
 * Supplies ProtocolRepositoryImpl, which needs an Android Context, a MemberConfigApi and an IO
 * CoroutineDispatcher. All three arrive as providers that are stored unresolved, so none is looked
 * up until get() runs. get() then asks each provider in constructor order and forwards the values
 * to newInstance, which can also be called directly by code that already holds all three.
 */
package com.fennetor.app.core.data.repository;

import android.content.Context;

import com.fennetor.app.core.network.api.MemberConfigApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProtocolRepositoryImpl_Factory implements Factory<ProtocolRepositoryImpl> {
  /**
   * Held as a provider, so the Context is fetched when a repository is built rather than when the
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MemberConfigApi> memberConfigApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ProtocolRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<MemberConfigApi> memberConfigApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.memberConfigApiProvider = memberConfigApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProtocolRepositoryImpl get() {
    // Java evaluates these arguments left to right, so the context, the config API and the
    // dispatcher are resolved in that order. A new repository results from each call.
    return newInstance(contextProvider.get(), memberConfigApiProvider.get(), ioDispatcherProvider.get());
  }

  public static ProtocolRepositoryImpl_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<MemberConfigApi> memberConfigApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each of the three javax.inject providers is adapted with Providers.asDaggerProvider before
    // storage.
    return new ProtocolRepositoryImpl_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(memberConfigApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static ProtocolRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<MemberConfigApi> memberConfigApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProtocolRepositoryImpl_Factory(contextProvider, memberConfigApiProvider, ioDispatcherProvider);
  }

  public static ProtocolRepositoryImpl newInstance(Context context,
      MemberConfigApi memberConfigApi, CoroutineDispatcher ioDispatcher) {
    return new ProtocolRepositoryImpl(context, memberConfigApi, ioDispatcher);
  }
}
