/*
 * Records the class name that the binds module's lazy class key refers to.
 */
package com.fennetor.app.feature.productdetail;

public final class ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProductDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.productdetail.ProductDetailViewModel";
}
