/*
 * Fills the injectable fields of a CaseDynamicScreenTabFragment from five providers, covering
 * fields declared up its class chain as well as its own. injectMembers first sets the base detail
 * tab list fragment's shared preferences, then the citizen details tab list fragment's, and then
 * this fragment's data access, shared preferences and analytics tracker. Each provider's get is
 * called once per injection. Two providers supply CitizenSharedPreferences: one for the parent
 * class's field and one for the fragment's own sharedPreferences field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDynamicScreenTabFragment_MembersInjector implements MembersInjector<CaseDynamicScreenTabFragment> {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;
    private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;
    private final Provider<CitizenSharedPreferences> fragmentSharedPreferencesProvider;
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    /**
     * Private, so create is the only way to build an injector.
     */
    private CaseDynamicScreenTabFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider, Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenSharedPreferences> fragmentSharedPreferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.fragmentSharedPreferencesProvider = fragmentSharedPreferencesProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<CaseDynamicScreenTabFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider, Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenSharedPreferences> fragmentSharedPreferencesProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new CaseDynamicScreenTabFragment_MembersInjector(sharedPreferencesProvider, citizenSharedPreferencesProvider, citizenDataAccessProvider, fragmentSharedPreferencesProvider, analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(CaseDynamicScreenTabFragment instance) {
        // Parent-class fields are set before the fragment's own, using each parent injector's
        // static setter.
        BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, this.sharedPreferencesProvider.get());
        CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(instance, this.citizenSharedPreferencesProvider.get());
        injectCitizenDataAccess(instance, this.citizenDataAccessProvider.get());
        // Sets the fragment's own sharedPreferences field, the one read by isDataLoaded,
        // isDetailsLoaded and getInformationalKey; it is separate from the parent field set just
        // above.
        injectSharedPreferences(instance, this.fragmentSharedPreferencesProvider.get());
        injectAnalyticsTracker(instance, this.analyticsTrackerProvider.get());
    }

    /**
     * Static setters write the package-visible fields directly, so each can also set one field
     * without a provider.
     */
    public static void injectCitizenDataAccess(CaseDynamicScreenTabFragment instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectSharedPreferences(CaseDynamicScreenTabFragment instance, CitizenSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectAnalyticsTracker(CaseDynamicScreenTabFragment instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}
