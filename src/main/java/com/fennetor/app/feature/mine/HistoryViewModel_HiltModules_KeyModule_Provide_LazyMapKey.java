/*
 * Holds the fully qualified name of HistoryViewModel, which serves as the lazy key of the key
 * module's Boolean entry.
 */
package com.fennetor.app.feature.mine;

public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.mine.HistoryViewModel";

    @SuppressWarnings("unused")
    static HistoryViewModel keepFieldType;
}
