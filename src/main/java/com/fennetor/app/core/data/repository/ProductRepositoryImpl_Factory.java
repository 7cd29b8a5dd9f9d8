/*
 * Creates ProductRepositoryImpl from a ProductApi and an IO CoroutineDispatcher held behind Dagger
 * providers. Constructing the factory only stores the providers. Each get() resolves both and
 * passes them through newInstance, the single place where the repository constructor is invoked
 * from this class.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.ProductApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProductRepositoryImpl_Factory implements Factory<ProductRepositoryImpl> {
  private final Provider<ProductApi> productApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ProductRepositoryImpl_Factory(Provider<ProductApi> productApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.productApiProvider = productApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProductRepositoryImpl get() {
    // The product API is resolved before the dispatcher, matching the constructor order, and a
    // fresh repository is returned on each call.
    return newInstance(productApiProvider.get(), ioDispatcherProvider.get());
  }

  public static ProductRepositoryImpl_Factory create(
      javax.inject.Provider<ProductApi> productApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Adapts both javax.inject providers with Providers.asDaggerProvider so the factory holds only
    // Dagger's provider type.
    return new ProductRepositoryImpl_Factory(Providers.asDaggerProvider(productApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static ProductRepositoryImpl_Factory create(Provider<ProductApi> productApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProductRepositoryImpl_Factory(productApiProvider, ioDispatcherProvider);
  }

  public static ProductRepositoryImpl newInstance(ProductApi productApi,
      CoroutineDispatcher ioDispatcher) {
    return new ProductRepositoryImpl(productApi, ioDispatcher);
  }
}
