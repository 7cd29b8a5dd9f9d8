/*
 * Keeps ProtocolViewModel referenced and stores its fully qualified name as the binds map key.
 */
package com.fennetor.app.feature.mine;

public final class ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProtocolViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.ProtocolViewModel";
}
