/*
 * Dagger members injector for CaseFormTypeCategory, shaped like the CaseDao one: create wraps a
 * LanbedexSharedPreferences provider, and injectMembers fetches a value and assigns it to the
 * category's sharedPreferences field through the static injectSharedPreferences. The category
 * instance must already exist, since this only sets the field.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class CaseFormTypeCategory_MembersInjector implements MembersInjector<CaseFormTypeCategory> {
    private final dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private CaseFormTypeCategory_MembersInjector(dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<CaseFormTypeCategory> create(dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new CaseFormTypeCategory_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(CaseFormTypeCategory instance) {
        // Each injection makes one provider call; sharing across instances depends on the
        // provider's binding.
        injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
    }

    /**
     * The direct write means the category's sharedPreferences field cannot be private, and callers
     * can pass a value here without a provider.
     */
    public static void injectSharedPreferences(CaseFormTypeCategory instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
