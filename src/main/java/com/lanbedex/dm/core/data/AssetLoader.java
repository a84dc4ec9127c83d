/*
 * Reads files bundled in the app's assets. It can return raw bytes, a JSON object decoded from
 * UTF-8 bytes, or the bootstrap properties file. The JSON and byte readers return null on failure,
 * while the properties reader throws.
 */
package com.lanbedex.dm.core.data;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetLoader {

    private static final String FILE_BOOTSTRAP_PROPERTIES = "properties/bootstrap.properties";

    private AssetLoader() {}

    @Nullable
    public static JSONObject getJSONFromAsset(Context context, String fileName) {
        // Null is returned both when the asset can't be read and when its text is not a valid JSON
        // object.
        JSONObject json = null;
        byte[] bytes = getBytesFromAsset(context, fileName);
        if (bytes != null) {
            try {
                json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (JSONException e) { /* INTENTIONAL */ }
        }
        return json;
    }

    @Nullable
    public static byte[] getBytesFromAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (IOException e) {
            // A missing or unreadable asset yields null, not an exception.
            return null;
        }
    }

    @NonNull
    public static Properties getBootstrapPropertiesFromAsset(Context context) {
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the stream even when load fails.
        try (InputStream inputStream = assetManager.open(FILE_BOOTSTRAP_PROPERTIES)) {
            properties.load(inputStream);
        } catch(IOException ioe) {
            // A missing or malformed bootstrap file is treated as fatal, so callers always get a
            // loaded Properties object.
            throw new RuntimeException("Error loading properties from '"
                    + FILE_BOOTSTRAP_PROPERTIES + "'.", ioe);
        }
        return properties;
    }
}
