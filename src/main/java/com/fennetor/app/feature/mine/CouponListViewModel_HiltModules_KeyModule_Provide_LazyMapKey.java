/*
 * Holds the fully qualified name of CouponListViewModel, which serves as the lazy key of the key
 * module's Boolean entry.
 */
package com.fennetor.app.feature.mine;

public final class CouponListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.mine.CouponListViewModel";

    @SuppressWarnings("unused")
    static CouponListViewModel keepFieldType;
}
