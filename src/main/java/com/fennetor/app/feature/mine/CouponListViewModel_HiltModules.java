/*
 * Registers CouponListViewModel with Dagger through two modules keyed lazily by that class. The
 * binds module maps the key to the injected instance as a ViewModel, and the key module maps the
 * same key to true in a Boolean map.
 */
package com.fennetor.app.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CouponListViewModel_HiltModules {
    private CouponListViewModel_HiltModules() {}

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(CouponListViewModel.class)
        public abstract ViewModel binds(CouponListViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {}

        @Provides
        @IntoMap
        @LazyClassKey(CouponListViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
