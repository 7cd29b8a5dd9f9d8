/*
 * Records AddressListViewModel's fully qualified name and type for the BindsModule lazy class key.
 */
package com.fennetor.app.feature.address;

public final class AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddressListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.address.AddressListViewModel";
}
