package com.fennetor.app.feature.cart;

public final class CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type.
  @SuppressWarnings("unused")
  static CartViewModel keepFieldType;

  /**
   * Must equal CartViewModel's full class name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.fennetor.app.feature.cart.CartViewModel";
}
