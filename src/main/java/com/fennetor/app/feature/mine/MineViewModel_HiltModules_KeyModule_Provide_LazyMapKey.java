/*
 * Records MineViewModel's fully qualified name as the key for KeyModule's map entry.
 */
package com.fennetor.app.feature.mine;

public final class MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MineViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.MineViewModel";
}
