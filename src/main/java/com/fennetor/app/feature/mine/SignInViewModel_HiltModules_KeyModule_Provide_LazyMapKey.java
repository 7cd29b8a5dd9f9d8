/*
 * Stores SignInViewModel's fully qualified name as the key for KeyModule's entry.
 */
package com.fennetor.app.feature.mine;

public final class SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fennetor.app.feature.mine.SignInViewModel";
}
