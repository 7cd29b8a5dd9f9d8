/*
 * Holds ExpressViewModel's class name as a string, naming the lazy key of KeyModule's map entry.
 */
package com.fennetor.app.feature.order;

public final class ExpressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.order.ExpressViewModel";

  static ExpressViewModel keepFieldType;
}
