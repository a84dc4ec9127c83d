package com.lanbedex.dm.framework.views.dynamicforms;

/**
 * The value of an identity field: the type of identity and its number, stored together as JSON.
 */
public class FormIdentityValue {

    private final String identityType;
    private final String identityValue;

    public FormIdentityValue(String identityType, String identityValue) {
        this.identityType = identityType;
        this.identityValue = identityValue;
    }
}
