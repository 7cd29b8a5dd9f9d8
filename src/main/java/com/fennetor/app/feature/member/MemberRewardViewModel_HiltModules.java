/*
 * Registers MemberRewardViewModel with Dagger through two modules keyed lazily by that class. The
 * binds module maps the class to the injected instance as a ViewModel, and the key module maps the
 * same key to true in a Boolean map.
 */
package com.fennetor.app.feature.member;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MemberRewardViewModel_HiltModules {
    private MemberRewardViewModel_HiltModules() {}

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(MemberRewardViewModel.class)
        public abstract ViewModel binds(MemberRewardViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {}

        @Provides
        @IntoMap
        @LazyClassKey(MemberRewardViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
