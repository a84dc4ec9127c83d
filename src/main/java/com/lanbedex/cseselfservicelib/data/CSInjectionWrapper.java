package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.cseselfservicelib.CSEApplication;

/**
 * Holds the running {@link CSEApplication} so that objects the platform creates can reach its
 * CS component for injection.
 */
public class CSInjectionWrapper {

    private static CSInjectionWrapper instance;

    private final CSEApplication cseApplication;

    private CSInjectionWrapper(CSEApplication cseApplication) {
        this.cseApplication = cseApplication;
    }

    public static void init(CSEApplication cseApplication) {
        instance = new CSInjectionWrapper(cseApplication);
    }

    public static CSInjectionWrapper getInstance() {
        if (instance == null) {
            throw new RuntimeException("CSInjectionWrapper singleton accessed before initialisation.");
        }
        return instance;
    }

    public CSEApplication getCseApplication() {
        return cseApplication;
    }
}
