/*
 * Builds GoodsListViewModel objects for Dagger from one ProductRepository provider. Each get()
 * pulls a repository from the stored provider and passes it to newInstance. The two create
 * overloads take either provider type, and newInstance builds the view model directly from a
 * repository the caller already holds.
 */
package com.fennetor.app.feature.catalog;

import com.fennetor.app.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GoodsListViewModel_Factory implements Factory<GoodsListViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public GoodsListViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public GoodsListViewModel get() {
    // The provider is consulted on every call, so repository sharing between view models depends
    // only on that provider's scope.
    return newInstance(productRepositoryProvider.get());
  }

  public static GoodsListViewModel_Factory create(
      javax.inject.Provider<ProductRepository> productRepositoryProvider) {
    // Providers.asDaggerProvider converts the javax.inject provider to the Dagger Provider type
    // the constructor expects.
    return new GoodsListViewModel_Factory(Providers.asDaggerProvider(productRepositoryProvider));
  }

  public static GoodsListViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new GoodsListViewModel_Factory(productRepositoryProvider);
  }

  public static GoodsListViewModel newInstance(ProductRepository productRepository) {
    return new GoodsListViewModel(productRepository);
  }
}
