/*
 * Checks, under Robolectric with a plain Application, two asset reads: the bootstrap properties'
 * server.url value and a JSON lookup of an asset that does not exist.
 */
package com.lanbedex.dm.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetLoaderTest {

    @Test
    public void bootstrapPropertiesPointAtTheServerReplacement() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:8085/selfservice/",
                AssetLoader.getBootstrapPropertiesFromAsset(context).getProperty("server.url"));
        // A missing asset comes back as null, so callers must check for null instead of catching
        // an exception.
        assertNull(AssetLoader.getJSONFromAsset(context, "no-such-asset.json"));
    }
}
