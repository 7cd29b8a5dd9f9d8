/*
 * Records the class name behind the key module's lazy class key.
 */
package com.fennetor.app.navigation;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.navigation.MainViewModel";
}
