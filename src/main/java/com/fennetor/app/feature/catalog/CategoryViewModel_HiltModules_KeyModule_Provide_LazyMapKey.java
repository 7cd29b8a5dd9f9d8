package com.fennetor.app.feature.catalog;

public final class CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type.
  @SuppressWarnings("unused")
  static CategoryViewModel keepFieldType;

  /**
   * Must equal CategoryViewModel's full class name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.fennetor.app.feature.catalog.CategoryViewModel";
}
