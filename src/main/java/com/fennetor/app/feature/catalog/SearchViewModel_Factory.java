/*
 * Builds SearchViewModel objects for Dagger from one ProductRepository provider. get() asks that
 * provider for a repository and passes it to newInstance. The create overloads take either a
 * Dagger or a javax.inject provider, and newInstance builds the view model from a repository the
 * caller already holds.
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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public SearchViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call fetches a repository again, so sharing it between view models depends on how the
    // provider is scoped.
    return newInstance(productRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      javax.inject.Provider<ProductRepository> productRepositoryProvider) {
    // The javax.inject provider is adapted, so this overload stores the same Dagger Provider type
    // as the other one.
    return new SearchViewModel_Factory(Providers.asDaggerProvider(productRepositoryProvider));
  }

  public static SearchViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new SearchViewModel_Factory(productRepositoryProvider);
  }

  public static SearchViewModel newInstance(ProductRepository productRepository) {
    return new SearchViewModel(productRepository);
  }
}
