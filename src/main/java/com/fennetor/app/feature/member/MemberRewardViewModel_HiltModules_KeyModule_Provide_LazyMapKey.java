/*
 * Holds the fully qualified name of MemberRewardViewModel, which serves as the lazy key of the key
 * module's Boolean entry.
 */
package com.fennetor.app.feature.member;

public final class MemberRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.member.MemberRewardViewModel";

    @SuppressWarnings("unused")
    static MemberRewardViewModel keepFieldType;
}
