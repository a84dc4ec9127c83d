package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.json.JSONCodeLookupValue;

import java.util.List;
import java.util.Map;

/**
 * The "connectAccount" part of the sign-in configuration: the code lookups the connect account
 * form needs. It also keeps, for the session, whether the user's account is connected.
 */
public class ConnectAccountData {

    private static ConnectAccountData instance;
    private static boolean accountConnected;

    private Map<String, List<JSONCodeLookupValue>> codeLookups;

    public Map<String, List<JSONCodeLookupValue>> getCodeLookups() {
        return codeLookups;
    }

    /**
     * Keeps the connect account configuration of this sign-in and whether the account is connected.
     */
    public static void init(ConnectAccountData connectAccountData, boolean connected) {
        instance = connectAccountData;
        accountConnected = connected;
    }

    public static ConnectAccountData getInstance() {
        return instance;
    }

    public static boolean isAccountConnected() {
        return accountConnected;
    }
}
