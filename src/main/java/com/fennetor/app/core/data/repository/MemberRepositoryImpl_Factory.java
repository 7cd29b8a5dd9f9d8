/*
 * Creates MemberRepositoryImpl instances from a MemberUserApi and an IO CoroutineDispatcher
 * supplied by Dagger providers. Building the factory resolves nothing. Each get() pulls one value
 * from each provider and forwards them, in constructor order, to newInstance, which can also be
 * called directly with ready values.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MemberRepositoryImpl_Factory implements Factory<MemberRepositoryImpl> {
  private final Provider<MemberUserApi> memberUserApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MemberRepositoryImpl_Factory(Provider<MemberUserApi> memberUserApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.memberUserApiProvider = memberUserApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MemberRepositoryImpl get() {
    // Java evaluates the arguments left to right, so the API provider is asked before the
    // dispatcher provider. A new repository results from each call.
    return newInstance(memberUserApiProvider.get(), ioDispatcherProvider.get());
  }

  public static MemberRepositoryImpl_Factory create(
      javax.inject.Provider<MemberUserApi> memberUserApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Wraps both javax.inject providers so the factory stores only Dagger providers.
    return new MemberRepositoryImpl_Factory(Providers.asDaggerProvider(memberUserApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static MemberRepositoryImpl_Factory create(Provider<MemberUserApi> memberUserApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MemberRepositoryImpl_Factory(memberUserApiProvider, ioDispatcherProvider);
  }

  public static MemberRepositoryImpl newInstance(MemberUserApi memberUserApi,
      CoroutineDispatcher ioDispatcher) {
    return new MemberRepositoryImpl(memberUserApi, ioDispatcher);
  }
}
