/*
 * Sets JSONConfiguration's two @Inject fields from Dagger providers. create() wraps one provider
 * per dependency, and injectMembers() asks each provider for a value and assigns it straight to
 * the package-visible field, which is why those fields are not private. The static inject methods
 * let a single field be set without going through a provider.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.address.AddressConfig;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("unused")
public final class JSONConfiguration_MembersInjector implements MembersInjector<JSONConfiguration> {
  private final Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider;

  private final Provider<AddressConfig> addressConfigProvider;

  /**
   * Private, so instances come only from create().
   */
  private JSONConfiguration_MembersInjector(
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<AddressConfig> addressConfigProvider) {
    this.attachmentAnnotationsPreferenceProvider = attachmentAnnotationsPreferenceProvider;
    this.addressConfigProvider = addressConfigProvider;
  }

  public static MembersInjector<JSONConfiguration> create(
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<AddressConfig> addressConfigProvider) {
    return new JSONConfiguration_MembersInjector(
        attachmentAnnotationsPreferenceProvider, addressConfigProvider);
  }

  /**
   * Calls each provider's get() once per injection, so whether two JSONConfiguration objects share
   * an instance depends on the provider.
   */
  @Override
  public void injectMembers(JSONConfiguration instance) {
    injectAttachmentAnnotationsPreference(
        instance, attachmentAnnotationsPreferenceProvider.get());
    injectAddressConfig(instance, addressConfigProvider.get());
  }

  public static void injectAttachmentAnnotationsPreference(
      JSONConfiguration instance, AttachmentAnnotationsPreference attachmentAnnotationsPreference) {
    instance.attachmentAnnotationsPreference = attachmentAnnotationsPreference;
  }

  public static void injectAddressConfig(
      JSONConfiguration instance, AddressConfig addressConfig) {
    instance.addressConfig = addressConfig;
  }
}
