package com.lanbedex.dm.framework.forms.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Keeps the external forms data of a server object as JSON text: an object or array value is read
 * as its JSON text, a string as it is. Written back, JSON text of an object or array goes out as
 * that JSON value, any other text as a string.
 */
public class ExternalFormsDataTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            out.jsonValue(trimmed);
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            JsonElement element = JsonParser.parseReader(in);
            return element.toString();
        }
        return in.nextString();
    }
}
