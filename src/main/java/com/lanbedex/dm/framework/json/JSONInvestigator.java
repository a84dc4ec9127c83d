/*
 * Holds an investigator's contact details as four strings with getters and no setters, each null
 * unless filled when the object is built.
 */
package com.lanbedex.dm.framework.json;

/**
 * The worker investigating an allegation.
 */
public class JSONInvestigator {

    private String name;
    private String username;
    private String telephone;
    private String email;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }
}
