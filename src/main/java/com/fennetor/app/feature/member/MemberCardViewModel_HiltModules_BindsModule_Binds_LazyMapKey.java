/*
 * Holds the fully qualified name of MemberCardViewModel, which stands in for the class as the lazy
 * key of the binds module's map entry.
 */
package com.fennetor.app.feature.member;

public final class MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.fennetor.app.feature.member.MemberCardViewModel";

    @SuppressWarnings("unused")
    static MemberCardViewModel keepFieldType;
}
