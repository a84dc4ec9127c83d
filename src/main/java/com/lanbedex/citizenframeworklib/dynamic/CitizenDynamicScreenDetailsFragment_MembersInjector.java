/*
 * Fills a CitizenDynamicScreenDetailsFragment's data access and analytics tracker fields from two
 * providers. injectMembers gets one value from each provider and passes it to the matching static
 * setter, which writes the field directly. Each setter can also be called alone to set a single
 * field.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDynamicScreenDetailsFragment_MembersInjector implements MembersInjector<CitizenDynamicScreenDetailsFragment> {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    private CitizenDynamicScreenDetailsFragment_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    /**
     * The private constructor leaves this factory as the only way to build an injector; provider
     * order is data access, then tracker.
     */
    public static MembersInjector<CitizenDynamicScreenDetailsFragment> create(Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new CitizenDynamicScreenDetailsFragment_MembersInjector(citizenDataAccessProvider, analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(CitizenDynamicScreenDetailsFragment instance) {
        // The data access field is set before the tracker; each provider's get is called once per
        // injection.
        injectCitizenDataAccess(instance, this.citizenDataAccessProvider.get());
        injectAnalyticsTracker(instance, this.analyticsTrackerProvider.get());
    }

    public static void injectCitizenDataAccess(CitizenDynamicScreenDetailsFragment instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectAnalyticsTracker(CitizenDynamicScreenDetailsFragment instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}
