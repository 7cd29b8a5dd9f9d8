/*
 * Registers MemberCardViewModel with Dagger through two modules keyed lazily by that class. The
 * binds module puts the injected instance into a map of ViewModel providers, and the key module
 * adds true to a Boolean map under the same key.
 */
package com.fennetor.app.feature.member;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MemberCardViewModel_HiltModules {
    private MemberCardViewModel_HiltModules() {}

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(MemberCardViewModel.class)
        public abstract ViewModel binds(MemberCardViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {}

        @Provides
        @IntoMap
        @LazyClassKey(MemberCardViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
