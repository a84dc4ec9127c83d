package com.lanbedex.dm.framework.json;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The "dynamicScreenConfig" part of the sign-in configuration: the definitions of the dynamic
 * screens, each as the server sends it, and the code tables their fields use.
 */
public class JSONDynamicScreensConfig {

    private List<JsonObject> screens;
    private Map<String, List<JSONCodeLookupValue>> codeLookups;

    public List<JsonObject> getScreens() {
        return screens;
    }

    public Map<String, List<JSONCodeLookupValue>> getCodeLookups() {
        return codeLookups;
    }
}
