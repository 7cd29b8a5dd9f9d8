/*
 * Holds PayResultViewModel's fully qualified name as text, matching the LazyClassKey on
 * KeyModule's provide method.
 */
package com.fennetor.app.feature.checkout;

public final class PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fennetor.app.feature.checkout.PayResultViewModel";

  static PayResultViewModel keepFieldType;
}
