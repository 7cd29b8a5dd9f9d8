/*
 * Creates AdPolicyRepository objects from an AdPolicyApi provider. get() resolves the API on every
 * call and builds a new repository through newInstance.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.AdPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AdPolicyRepository_Factory implements Factory<AdPolicyRepository> {
  private final Provider<AdPolicyApi> apiProvider;

  public AdPolicyRepository_Factory(Provider<AdPolicyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AdPolicyRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AdPolicyRepository_Factory create(javax.inject.Provider<AdPolicyApi> apiProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider before being stored,
    // while the next overload takes dagger providers as they are.
    return new AdPolicyRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static AdPolicyRepository_Factory create(Provider<AdPolicyApi> apiProvider) {
    return new AdPolicyRepository_Factory(apiProvider);
  }

  public static AdPolicyRepository newInstance(AdPolicyApi api) {
    return new AdPolicyRepository(api);
  }
}
