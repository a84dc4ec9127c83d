package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

import java.util.Map;

/**
 * Request inserting or updating one profile item: either its field values, or the contact change
 * details as form data.
 */
public class JSONUpsertProfileItemRequest extends JSONSelfServiceRequest {

    private String profileItemID;
    private String dynamicDataID;
    private Map<String, String> data;
    private String formData;

    public void setProfileItemID(String profileItemID) {
        this.profileItemID = profileItemID;
    }

    public void setDynamicDataID(String dynamicDataID) {
        this.dynamicDataID = dynamicDataID;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }
}
