/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, and each get() call returns its true
 * boxed as a Boolean. create() always returns the same instance, which lives in a nested holder
 * class that the JVM initializes lazily the first time create() reaches it.
 */
package com.fennetor.app.feature.catalog;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GoodsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GoodsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GoodsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GoodsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoodsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
