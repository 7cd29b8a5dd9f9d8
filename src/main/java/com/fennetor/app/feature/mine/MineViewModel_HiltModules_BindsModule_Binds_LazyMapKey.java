/*
 * Keeps MineViewModel referenced and records its fully qualified name as the lazy map key string.
 */
package com.fennetor.app.feature.mine;

public final class MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MineViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.MineViewModel";
}
