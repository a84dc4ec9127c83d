/*
 * Immutable request: the client ID, the address ID and the address map are fixed in the
 * constructor, with no getters or setters.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change an address of a client.
 */
public class JSONUpdateAddressRequest extends JSONBaseRequest {

    private final String clientID;
    private final String addressID;
    /**
     * The map reference is kept as passed, not copied, so later changes the caller makes to that
     * map show through here.
     */
    private final Map<String, String> address;

    public JSONUpdateAddressRequest(String clientID, String addressID, Map<String, String> address) {
        this.clientID = clientID;
        this.addressID = addressID;
        this.address = address;
    }
}
