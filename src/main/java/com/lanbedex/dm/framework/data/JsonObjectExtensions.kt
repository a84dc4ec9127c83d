package com.lanbedex.dm.framework.data

import com.google.gson.JsonObject

/*
 * This function checks whether key exists in this JsonObject, and returns either the string
 * representation of the value if it exists, or the given default value if it doesn't.
 */
fun JsonObject.getElementAsString(key: String, defaultValue: String = ""): String {
    // Only an absent key gives the default. A present key always goes through asString.
    return if (has(key)) {
        get(key).asString!!
    } else {
        defaultValue
    }
}
