/*
 * Records AddressEditViewModel's fully qualified name and type for the KeyModule lazy class key.
 */
package com.fennetor.app.feature.address;

public final class AddressEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddressEditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.address.AddressEditViewModel";
}
