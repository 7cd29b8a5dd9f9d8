/*
 * Holds ExpressViewModel's class name as a string, naming the lazy key of BindsModule's map entry.
 */
package com.fennetor.app.feature.order;

public final class ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.order.ExpressViewModel";

  static ExpressViewModel keepFieldType;
}
