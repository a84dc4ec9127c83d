package org.odk.collect.android.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Height of the display in pixels, read from the context's resources.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Width of the display in pixels, read from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
