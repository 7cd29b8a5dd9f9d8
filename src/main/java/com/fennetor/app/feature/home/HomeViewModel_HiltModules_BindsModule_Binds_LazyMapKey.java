/*
 * Holds HomeViewModel's fully qualified name as text, matching the LazyClassKey on the binds
 * method.
 */
package com.fennetor.app.feature.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
