/*
 * Reads a Gson string value of comma-separated items into a String array; writing outputs nothing.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class StringArrayJSONAdapter extends TypeAdapter<String[]> {
	@Override
	public String[] read(JsonReader reader) throws IOException {
		String values = reader.nextString();
		String[] result = new String[0];

		if(!StringUtil.isNullOrEmpty(values)) {
			// No trimming is done, and trailing empty items are dropped: "a, b,," gives ["a", "
			// b"].
			result = values.split(",");
		}

		return result;
	}

	@Override
	public void write(JsonWriter writer, String[] strings) throws IOException {
		// Only reading is supported; nothing is written.
	}
}
