/*
 * Fills the four injected fields of RefreshDataViewModel from Dagger providers. create wraps one
 * Provider per field in an injector. injectMembers asks each provider for a value in field order
 * and assigns it through the static inject methods. Those methods can also be called on their own
 * to set a single field. The fields have package access, so this class must sit in the same
 * package as the view model.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RefreshDataViewModel_MembersInjector
		implements MembersInjector<RefreshDataViewModel> {
	private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

	private final Provider<ConfigurationRequest> configurationRequestProvider;

	private final Provider<OfflineDataRequest> offlineDataRequestProvider;

	private final Provider<LoginOperationLogger> loginOperationLoggerProvider;

	/**
	 * The constructor is private, so create is the only way to build an injector.
	 */
	private RefreshDataViewModel_MembersInjector(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
			Provider<ConfigurationRequest> configurationRequestProvider,
			Provider<OfflineDataRequest> offlineDataRequestProvider,
			Provider<LoginOperationLogger> loginOperationLoggerProvider) {
		this.sharedPreferencesProvider = sharedPreferencesProvider;
		this.configurationRequestProvider = configurationRequestProvider;
		this.offlineDataRequestProvider = offlineDataRequestProvider;
		this.loginOperationLoggerProvider = loginOperationLoggerProvider;
	}

	public static MembersInjector<RefreshDataViewModel> create(
			Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
			Provider<ConfigurationRequest> configurationRequestProvider,
			Provider<OfflineDataRequest> offlineDataRequestProvider,
			Provider<LoginOperationLogger> loginOperationLoggerProvider) {
		return new RefreshDataViewModel_MembersInjector(
				sharedPreferencesProvider,
				configurationRequestProvider,
				offlineDataRequestProvider,
				loginOperationLoggerProvider);
	}

	@Override
	public void injectMembers(RefreshDataViewModel instance) {
		injectSharedPreferences(instance, sharedPreferencesProvider.get());
		injectConfigurationRequest(instance, configurationRequestProvider.get());
		injectOfflineDataRequest(instance, offlineDataRequestProvider.get());
		injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
	}

	/**
	 * This assigns the field directly, with no null check, and replaces any earlier value.
	 */
	public static void injectSharedPreferences(
			RefreshDataViewModel instance, LanbedexSharedPreferences sharedPreferences) {
		instance.sharedPreferences = sharedPreferences;
	}

	public static void injectConfigurationRequest(
			RefreshDataViewModel instance, ConfigurationRequest configurationRequest) {
		instance.configurationRequest = configurationRequest;
	}

	public static void injectOfflineDataRequest(
			RefreshDataViewModel instance, OfflineDataRequest offlineDataRequest) {
		instance.offlineDataRequest = offlineDataRequest;
	}

	public static void injectLoginOperationLogger(
			RefreshDataViewModel instance, LoginOperationLogger loginOperationLogger) {
		instance.loginOperationLogger = loginOperationLogger;
	}
}
