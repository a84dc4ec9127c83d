package com.lanbedex.citizenframeworklib.login;

/**
 * The initial data object of the login response, mapped by Gson. Only the "config" object is
 * read through this class.
 */
public class JSONInitialData implements CitizenInitialDataResponse {

    private JSONConfigData config;

    @Override
    public JSONConfigData getConfig() {
        return config;
    }
}
