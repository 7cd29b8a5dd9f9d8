/*
 * Records AddressListViewModel's fully qualified name and type for the KeyModule lazy class key.
 */
package com.fennetor.app.feature.address;

public final class AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddressListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.address.AddressListViewModel";
}
