package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;

import java.util.Map;

/**
 * Request to add a new client, with its field values, as a member of the related object.
 */
public class JSONAddNewClientRequest extends JSONBaseRequest {

    private String relatedID;
    private ClientRelatable.RELATABLE_TYPE relatedType;
    private Map<String, String> clientData;

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(ClientRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public void setClientData(Map<String, String> clientData) {
        this.clientData = clientData;
    }
}
