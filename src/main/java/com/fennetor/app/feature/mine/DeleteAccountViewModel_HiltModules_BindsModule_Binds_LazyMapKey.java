/*
 * Holds the fully qualified name of DeleteAccountViewModel, which stands in for the class as the
 * lazy key of the binds module's entry.
 */
package com.fennetor.app.feature.mine;

public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.mine.DeleteAccountViewModel";

    @SuppressWarnings("unused")
    static DeleteAccountViewModel keepFieldType;
}
