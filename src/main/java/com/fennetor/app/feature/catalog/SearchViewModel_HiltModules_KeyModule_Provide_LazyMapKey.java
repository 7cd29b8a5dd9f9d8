package com.fennetor.app.feature.catalog;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type.
  @SuppressWarnings("unused")
  static SearchViewModel keepFieldType;

  /**
   * Must equal SearchViewModel's full class name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.fennetor.app.feature.catalog.SearchViewModel";
}
