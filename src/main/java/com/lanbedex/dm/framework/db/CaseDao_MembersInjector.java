/*
 * Dagger members injector for CaseDao: create wraps a provider of LanbedexSharedPreferences, and
 * injectMembers asks that provider for a value and hands it to injectSharedPreferences, which
 * writes it straight into the instance's sharedPreferences field. The DAO must already exist,
 * since this only fills the field and never constructs anything.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class CaseDao_MembersInjector implements MembersInjector<CaseDao> {
    private final dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private CaseDao_MembersInjector(dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<CaseDao> create(dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new CaseDao_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(CaseDao instance) {
        // The provider is asked once per injectMembers call; whether repeated calls give the same
        // preferences object depends on how that provider is bound.
        injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
    }

    /**
     * Static so a caller can inject a known value without a provider; the direct field write
     * requires sharedPreferences to be non-private in this package.
     */
    public static void injectSharedPreferences(CaseDao instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
