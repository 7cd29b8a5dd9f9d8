/*
 * Records the class name that the key module's lazy class key refers to.
 */
package com.fennetor.app.feature.youxiang;

public final class YcFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static YcFlowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.youxiang.YcFlowViewModel";
}
