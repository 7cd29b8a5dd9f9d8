/*
 * Keeps OrderListViewModel's class name as a string, the key name for KeyModule's lazily keyed map
 * entry.
 */
package com.fennetor.app.feature.order;

public final class OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.order.OrderListViewModel";

  static OrderListViewModel keepFieldType;
}
