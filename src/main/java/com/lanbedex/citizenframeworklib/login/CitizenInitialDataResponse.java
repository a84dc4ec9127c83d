package com.lanbedex.citizenframeworklib.login;

/**
 * The initial data a login response carries: its configuration.
 */
public interface CitizenInitialDataResponse {

    JSONConfigData getConfig();
}
