/*
 * Process-wide holder. init stores the application, and a later init replaces it. getInstance
 * throws until init has run. getLanbedexComponent reads the application's component field on each
 * call rather than caching it, so callers always see the field's current value.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.di.LanbedexComponent;

/**
 * Holds the running {@link LanbedexApplication} so that objects the platform creates can reach its
 * Lanbedex component for injection.
 */
public class InjectionWrapper {

    private static InjectionWrapper instance;

    private final LanbedexApplication lanbedexApplication;

    private InjectionWrapper(LanbedexApplication lanbedexApplication) {
        this.lanbedexApplication = lanbedexApplication;
    }

    public static void init(LanbedexApplication lanbedexApplication) {
        instance = new InjectionWrapper(lanbedexApplication);
    }

    public static InjectionWrapper getInstance() {
        if (instance == null) {
            throw new RuntimeException("InjectionWrapper singleton accessed before initialisation.");
        }
        return instance;
    }

    public LanbedexApplication getLanbedexApplication() {
        return lanbedexApplication;
    }

    public LanbedexComponent getLanbedexComponent() {
        return lanbedexApplication.lanbedexComponent;
    }
}
