/*
 * Stores WalletViewModel's fully qualified name as the key for KeyModule's entry.
 */
package com.fennetor.app.feature.mine;

public final class WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WalletViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.WalletViewModel";
}
