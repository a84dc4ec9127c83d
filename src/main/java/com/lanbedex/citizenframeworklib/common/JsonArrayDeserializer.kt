package com.lanbedex.citizenframeworklib.common

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a JSON array into an array of strings. String elements keep their text; any other
 * element (an object such as a person or custom data entry, a number, a nested array) is kept as
 * its JSON text, so it can be parsed later. A single value that is not an array gives a
 * one-element array, and JSON null gives null.
 */
class JsonArrayDeserializer : JsonDeserializer<Array<String>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Array<String>? {
        if (json == null || json.isJsonNull) {
            return null
        }
        val elements = if (json.isJsonArray) json.asJsonArray.toList() else listOf(json)
        return elements.map { element ->
            if (element.isJsonPrimitive && element.asJsonPrimitive.isString) element.asString
            else element.toString()
        }.toTypedArray()
    }
}
