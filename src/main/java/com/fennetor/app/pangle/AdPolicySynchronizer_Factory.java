/*
 * Supplies AdPolicySynchronizer objects for dependency injection from two providers, one for
 * AdPolicyRepository and one for Context. Each get() asks both providers for a value, repository
 * first, then passes them to newInstance, which constructs a new synchronizer on every call. The
 * static create overloads accept either provider type.
 */
package com.fennetor.app.pangle;

import android.content.Context;

import com.fennetor.app.core.data.repository.AdPolicyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AdPolicySynchronizer_Factory implements Factory<AdPolicySynchronizer> {
  private final Provider<AdPolicyRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public AdPolicySynchronizer_Factory(Provider<AdPolicyRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdPolicySynchronizer get() {
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static AdPolicySynchronizer_Factory create(
      javax.inject.Provider<AdPolicyRepository> repositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Each javax.inject provider is adapted separately through Providers.asDaggerProvider, and the
    // arguments must stay in constructor order, repository then context.
    return new AdPolicySynchronizer_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static AdPolicySynchronizer_Factory create(
      Provider<AdPolicyRepository> repositoryProvider, Provider<Context> contextProvider) {
    return new AdPolicySynchronizer_Factory(repositoryProvider, contextProvider);
  }

  public static AdPolicySynchronizer newInstance(AdPolicyRepository repository, Context context) {
    return new AdPolicySynchronizer(repository, context);
  }
}
