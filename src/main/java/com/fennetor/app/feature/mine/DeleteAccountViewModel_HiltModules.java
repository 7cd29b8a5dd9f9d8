/*
 * Registers DeleteAccountViewModel with Dagger through two modules keyed lazily by that class. The
 * binds module places the injected instance in a map of ViewModel providers, and the key module
 * adds true to a Boolean map under the same key.
 */
package com.fennetor.app.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeleteAccountViewModel_HiltModules {
    private DeleteAccountViewModel_HiltModules() {}

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(DeleteAccountViewModel.class)
        public abstract ViewModel binds(DeleteAccountViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {}

        @Provides
        @IntoMap
        @LazyClassKey(DeleteAccountViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
