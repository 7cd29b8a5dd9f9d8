/*
 * Stores PrivacySettingViewModel's fully qualified name as the key for KeyModule's entry.
 */
package com.fennetor.app.feature.mine;

public final class PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PrivacySettingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.PrivacySettingViewModel";
}
