/*
 * Creates a CaseMenuResolver for the graph on demand by calling CitizenModule.caseMenuResolver
 * with preferences pulled from a Provider at each get(). No result is cached here.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CitizenModule_CaseMenuResolverFactory implements Factory<CaseMenuResolver> {
    private final CitizenModule module;

    private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

    /**
     * Private, so instances come only from create().
     */
    private CitizenModule_CaseMenuResolverFactory(CitizenModule module,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
        this.module = module;
        this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
    }

    @Override
    public CaseMenuResolver get() {
        // Each call asks the preferences provider again. When that provider is CitizenModule's
        // unscoped binding, this means another dataProvider.citizenSharedPreferences() call.
        return caseMenuResolver(module, citizenSharedPreferencesProvider.get());
    }

    public static CitizenModule_CaseMenuResolverFactory create(CitizenModule module,
            Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
        return new CitizenModule_CaseMenuResolverFactory(module, citizenSharedPreferencesProvider);
    }

    /**
     * Static path for callers that already hold the module and the preferences, skipping the
     * Provider lookup.
     */
    public static CaseMenuResolver caseMenuResolver(CitizenModule instance,
            CitizenSharedPreferences citizenSharedPreferences) {
        // Throws NullPointerException if the module method returns null, so a null
        // CaseMenuResolver never reaches an injection site.
        return Preconditions.checkNotNullFromProvides(instance.caseMenuResolver(citizenSharedPreferences));
    }
}
