/*
 * Builds AddressEditViewModel objects for Dagger from an AddressRepository provider and an
 * AreaRepository provider. Both providers are stored at construction and read only in get(), which
 * fetches one repository from each and passes them to newInstance. The two create overloads accept
 * either javax.inject or Dagger providers and both end in the same constructor.
 */
package com.fennetor.app.feature.address;

import com.fennetor.app.core.data.repository.AddressRepository;
import com.fennetor.app.core.data.repository.AreaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AddressEditViewModel_Factory implements Factory<AddressEditViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<AreaRepository> areaRepositoryProvider;

  public AddressEditViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<AreaRepository> areaRepositoryProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.areaRepositoryProvider = areaRepositoryProvider;
  }

  @Override
  public AddressEditViewModel get() {
    // The address repository comes first and the area repository second, as the view model
    // constructor expects; every call builds a new view model.
    return newInstance(addressRepositoryProvider.get(), areaRepositoryProvider.get());
  }

  public static AddressEditViewModel_Factory create(
      javax.inject.Provider<AddressRepository> addressRepositoryProvider,
      javax.inject.Provider<AreaRepository> areaRepositoryProvider) {
    // Wraps both javax.inject providers with Providers.asDaggerProvider.
    return new AddressEditViewModel_Factory(Providers.asDaggerProvider(addressRepositoryProvider), Providers.asDaggerProvider(areaRepositoryProvider));
  }

  public static AddressEditViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AreaRepository> areaRepositoryProvider) {
    return new AddressEditViewModel_Factory(addressRepositoryProvider, areaRepositoryProvider);
  }

  public static AddressEditViewModel newInstance(AddressRepository addressRepository,
      AreaRepository areaRepository) {
    return new AddressEditViewModel(addressRepository, areaRepository);
  }
}
