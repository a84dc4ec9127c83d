package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request for the items of a user dynamic list, named by its rule.
 */
public class JSONUserDynamicListRequest extends JSONBaseRequest {

    private final String ruleName;

    public JSONUserDynamicListRequest(String ruleName) {
        this.ruleName = ruleName;
    }
}
