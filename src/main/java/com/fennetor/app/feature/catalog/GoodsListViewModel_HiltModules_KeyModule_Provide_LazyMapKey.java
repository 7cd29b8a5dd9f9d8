package com.fennetor.app.feature.catalog;

public final class GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type.
  @SuppressWarnings("unused")
  static GoodsListViewModel keepFieldType;

  /**
   * Must equal GoodsListViewModel's full class name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.fennetor.app.feature.catalog.GoodsListViewModel";
}
