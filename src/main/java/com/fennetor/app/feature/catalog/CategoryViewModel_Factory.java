/*
 * Builds CategoryViewModel objects for Dagger from a single ProductRepository provider. get()
 * fetches a repository from that provider and passes it to newInstance. The create overloads take
 * either a Dagger or a javax.inject provider, and newInstance builds the view model from a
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
public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public CategoryViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CategoryViewModel get() {
    // A repository is requested on every call, so each new view model gets whatever the provider
    // returns at that moment.
    return newInstance(productRepositoryProvider.get());
  }

  public static CategoryViewModel_Factory create(
      javax.inject.Provider<ProductRepository> productRepositoryProvider) {
    // The javax.inject provider is wrapped so that both overloads store a Dagger Provider.
    return new CategoryViewModel_Factory(Providers.asDaggerProvider(productRepositoryProvider));
  }

  public static CategoryViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new CategoryViewModel_Factory(productRepositoryProvider);
  }

  public static CategoryViewModel newInstance(ProductRepository productRepository) {
    return new CategoryViewModel(productRepository);
  }
}
