/*
 * Stores OrderDetailViewModel's class name as a string for KeyModule's lazily keyed map entry.
 */
package com.fennetor.app.feature.order;

public final class OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.order.OrderDetailViewModel";

  static OrderDetailViewModel keepFieldType;
}
