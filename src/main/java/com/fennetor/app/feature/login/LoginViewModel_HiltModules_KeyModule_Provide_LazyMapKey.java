/*
 * Holds the fully qualified name of LoginViewModel, which serves as the lazy map key of the key
 * module's Boolean entry.
 */
package com.fennetor.app.feature.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.login.LoginViewModel";

    @SuppressWarnings("unused")
    static LoginViewModel keepFieldType;
}
