package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;

/**
 * Holds the running {@link CitizenApplication} so that objects the platform creates (activities,
 * fragments, views, loaders) can reach its citizen component for injection.
 */
public class CitizenInjectionWrapper {

    private static CitizenInjectionWrapper instance;

    private final CitizenApplication citizenApplication;

    private CitizenInjectionWrapper(CitizenApplication citizenApplication) {
        this.citizenApplication = citizenApplication;
    }

    /**
     * Called from CitizenApplication.onCreate before the citizen component is built.
     *
     * @param citizenApplication The application
     */
    public static void init(CitizenApplication citizenApplication) {
        instance = new CitizenInjectionWrapper(citizenApplication);
    }

    public static CitizenInjectionWrapper getInstance() {
        if (instance == null) {
            throw new RuntimeException("CitizenInjectionWrapper singleton accessed before initialisation.");
        }
        return instance;
    }

    public CitizenApplication getCitizenApplication() {
        return citizenApplication;
    }

    public CitizenComponent getCitizenComponent() {
        return citizenApplication.citizenComponent;
    }
}
