/*
 * Builds DeliveryLocator instances for Dagger: each get call pulls a Context from the stored
 * provider and passes it to newInstance, which calls the DeliveryLocator constructor.
 */
package com.fennetor.app.feature.productdetail;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DeliveryLocator_Factory implements Factory<DeliveryLocator> {
  private final Provider<Context> contextProvider;

  public DeliveryLocator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeliveryLocator get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so both provider kinds reach the
   * same constructor.
   */
  public static DeliveryLocator_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new DeliveryLocator_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static DeliveryLocator_Factory create(Provider<Context> contextProvider) {
    return new DeliveryLocator_Factory(contextProvider);
  }

  public static DeliveryLocator newInstance(Context context) {
    return new DeliveryLocator(context);
  }
}
