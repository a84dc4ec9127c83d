package com.lanbedex.dm.framework.json;

/**
 * Request to delete a case form.
 */
public class JSONDeleteFormInstanceRequest extends JSONBaseRequest {

    private String formID;

    public JSONDeleteFormInstanceRequest(String formID) {
        this.formID = formID;
    }
}
