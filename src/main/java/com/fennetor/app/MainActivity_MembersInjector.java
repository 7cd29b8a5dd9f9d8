/*
 * Fills five dependency fields of a MainActivity by taking one instance from each of five
 * providers and assigning it straight into the activity. The providers are captured at
 * construction. They can be Dagger providers, or javax.inject ones that the second factory adapts.
 * injectMembers then runs the per-field static setters in a fixed order. The activity fields are
 * written directly, so they must stay visible from this package. The class keeps no state beyond
 * the providers it holds.
 */
package com.fennetor.app;

import com.fennetor.app.activation.ActivationReporter;
import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.pangle.AdEventReporter;
import com.fennetor.app.pangle.AdPolicySynchronizer;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * There is one provider per injected field. get() is called again on every injectMembers call,
   * so whether two activities share an instance depends on the binding's scope, not on this class.
   */
  private final Provider<AdEventReporter> adEventReporterProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private final Provider<ActivationReporter> activationReporterProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<AdPolicySynchronizer> adPolicySynchronizerProvider;

  public MainActivity_MembersInjector(Provider<AdEventReporter> adEventReporterProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<ActivationReporter> activationReporterProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AdPolicySynchronizer> adPolicySynchronizerProvider) {
    this.adEventReporterProvider = adEventReporterProvider;
    this.preferencesProvider = preferencesProvider;
    this.activationReporterProvider = activationReporterProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.adPolicySynchronizerProvider = adPolicySynchronizerProvider;
  }

  /**
   * Factory for Dagger's own Provider type. It passes the five providers through unchanged, in the
   * same order as the constructor parameters.
   */
  public static MembersInjector<MainActivity> create(
      Provider<AdEventReporter> adEventReporterProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<ActivationReporter> activationReporterProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AdPolicySynchronizer> adPolicySynchronizerProvider) {
    return new MainActivity_MembersInjector(adEventReporterProvider, preferencesProvider, activationReporterProvider, bannerRepositoryProvider, adPolicySynchronizerProvider);
  }

  /**
   * Overload for javax.inject providers. Each one is wrapped with Providers.asDaggerProvider
   * before construction, so both factories produce the same kind of injector.
   */
  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<AdEventReporter> adEventReporterProvider,
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider,
      javax.inject.Provider<ActivationReporter> activationReporterProvider,
      javax.inject.Provider<BannerRepository> bannerRepositoryProvider,
      javax.inject.Provider<AdPolicySynchronizer> adPolicySynchronizerProvider) {
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(adEventReporterProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(activationReporterProvider), Providers.asDaggerProvider(bannerRepositoryProvider), Providers.asDaggerProvider(adPolicySynchronizerProvider));
  }

  /**
   * Each get() runs just before its own assignment, in the order adEventReporter, preferences,
   * activationReporter, bannerRepository, adPolicySynchronizer. If a provider throws, the fields
   * already written stay set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectAdEventReporter(instance, adEventReporterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectActivationReporter(instance, activationReporterProvider.get());
    injectBannerRepository(instance, bannerRepositoryProvider.get());
    injectAdPolicySynchronizer(instance, adPolicySynchronizerProvider.get());
  }

  /**
   * The static setters let a caller assign a single field without any provider, for example to
   * give a MainActivity a particular AdEventReporter. Each setter only stores the reference.
   */
  public static void injectAdEventReporter(MainActivity instance, AdEventReporter adEventReporter) {
    instance.adEventReporter = adEventReporter;
  }

  public static void injectPreferences(MainActivity instance,
      MallPreferencesDataSource preferences) {
    instance.preferences = preferences;
  }

  public static void injectActivationReporter(MainActivity instance,
      ActivationReporter activationReporter) {
    instance.activationReporter = activationReporter;
  }

  public static void injectBannerRepository(MainActivity instance,
      BannerRepository bannerRepository) {
    instance.bannerRepository = bannerRepository;
  }

  public static void injectAdPolicySynchronizer(MainActivity instance,
      AdPolicySynchronizer adPolicySynchronizer) {
    instance.adPolicySynchronizer = adPolicySynchronizer;
  }
}
