/*
 * Defines the option, extra and image keys for the drawing screen's intents, plus two callback
 * interfaces. Collect stores one DrawActivityDelegate through its setter and getter, so intent
 * building can come from outside this class.
 */
package org.odk.collect.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanbedex.dm.drawing.data.CanvasDimensions;

public class DrawActivity extends Activity {
    public static final String t = "DrawActivity";
    public static final String IMAGE_CLEARED = "IMAGE_CLEARED";

    // shared constants
    public static final String OPTION = "option";
    /**
     * These two values are the choices stored under the OPTION key: signature capture or free
     * drawing.
     */
    public static final String OPTION_SIGNATURE = "signature";
    public static final String OPTION_DRAW = "draw";
    public static final String EXTRA_OUTPUT = "output";
    public static final String REF_IMAGE = "refImage";
    public static final String SAVEPOINT_IMAGE = "savepointImage";
    public static final String REF_BACKGROUND = "backgroundImage";

    /**
     * Builds the launch intent from the caller's flags and canvas dimensions, so host apps choose
     * the target screen.
     */
    public interface DrawActivityDelegate {
        Intent getDrawActivityIntent(Context context,
                                     boolean showRefImage,
                                     boolean followDrawPath,
                                     CanvasDimensions canvasDimensions);
    }

    public interface DrawActivityLauncher {
        boolean ignoreSessionTimer();
    }
}
