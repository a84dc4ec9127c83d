/*
 * Collects device and UI helpers. Some are static and take a Context or Activity: keyboard
 * toggling, Custom Tabs and browser launches, screen reader interruption and window flags. Others
 * are instance methods that read screen size, power state, app version, ANDROID_ID and screen-size
 * resources. The instance methods use the application context kept by the singleton. init must run
 * before getInstance, which throws otherwise, and isRTL reads the API level through getInstance.
 * The browser launch records an analytics event before opening the link, so the event is sent even
 * if the launch then fails.
 */
package com.lanbedex.dm.core.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.R;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.DummyAnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.resources.ContextValidator;
import com.lanbedex.dm.core.text.TextValidator;

import java.util.Locale;

public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private static final int LAUNCH_DELAY_MILLIS = 200;

    private static DeviceUtil instance = null;

    private final Context applicationContext;

    /**
     * Protected, so a subclass can supply its own instance behaviour; the static methods still go
     * through the shared instance.
     */
    protected DeviceUtil(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @NonNull
    public static DeviceUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("Device util accessed before initialization.");
        }
        return instance;
    }

    /**
     * The application context is kept, not the given one, so no Activity is leaked; calls after
     * the first are ignored.
     */
    public static void init(Context applicationContext) {
        if (instance == null) {
            instance = new DeviceUtil(applicationContext.getApplicationContext());
        }
    }

    /**
     * @return - True if the user is using right-to-left language on their device.
     */
    public static boolean isRTL() {
        int apiVer = getInstance().getAPIVersion();
        // getLayoutDirectionFromLocale exists only from API 17, so older devices are always
        // reported as left-to-right.
        return apiVer >= 17
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Toggle the keyboard in a given activity.
     *
     * @param show     - True to show the keyboard, False to hide the keyboard.
     * @param activity - The activity in which to toggle the keyboard.
     */
    public static void toggleKeyboard(boolean show, Activity activity) {
        if (!ContextValidator.isValidActivity(activity)) {
            LogUtil.debug(TAG, "Invalid Activity.");
        } else {
            // With no focused view, a new View created on the activity is passed on so the call
            // still goes through.
            View focus = activity.getCurrentFocus();
            if (focus == null) {
                //create a new view
                focus = new View(activity);
            }
            toggleKeyboard(show, focus);
        }
    }

    /**
     * Toggle the keyboard with a specific focus.
     *
     * @param show  - True to show the keyboard, False to hide the keyboard.
     * @param focus - The focused view.
     */
    @SuppressWarnings("SameParameterValue")
    public static void toggleKeyboard(boolean show, View focus) {
        if (focus == null) return;
        InputMethodManager imm =
                (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(focus, 0);
        } else {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Launches a Chrome Custom Tab.
     *
     * @param context - The current context.
     * @param uri     - URI to launch.
     */
    public static void launchCustomTab(Context context, String uri) {
        // The toolbar takes the app's primary color, sharing is turned off, and tabs slide in from
        // the right and out to the left.
        int primaryColor = ContextCompat.getColor(context, R.color.primary);
        CustomTabColorSchemeParams colorParams = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(primaryColor)
                .build();
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorParams)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
                .build();
        try {
            customTabsIntent.launchUrl(context, Uri.parse(uri));
        } catch (Exception e) {
            // Any launch failure, such as an unparsable URI, shows a toast that includes the URI.
            Toast.makeText(context, context.getString(R.string.invalid_url, uri), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Halt the TalkBack screen reader if it is activated.
     *
     * @param context - The current context.
     */
    public static void haltScreenReader(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // interrupt is only tried while accessibility is enabled, and any exception it throws is
        // ignored.
        if (accessibilityManager.isEnabled()) {
            try {
                accessibilityManager.interrupt();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public static void launchURLInBrowser(Context context, Uri uri, AnalyticsTracker analyticsTracker, String caseId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        Bundle params = new Bundle();
        // The event always records the URL. The case id is added under "lanbedex_guid" only when it
        // is non-empty.
        params.putString("lanbedex_url", uri.toString());
        // isNotNullOrEmpty skips both null and "" case IDs.
        if (TextValidator.isNotNullOrEmpty(caseId)) {
            params.putString("lanbedex_guid", caseId);
        }

        analyticsTracker.trackEvent("External_Link", params);

        try {
            // With the dummy tracker the browser opens at once. Otherwise the launch is posted to
            // the main thread 200 ms later; openURL handles a failed launch itself.
            if (analyticsTracker instanceof DummyAnalyticsTracker) {
                openURL(context, intent);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> openURL(context, intent), LAUNCH_DELAY_MILLIS);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.url_launch_failure, Toast.LENGTH_LONG).show();
            LogUtil.error(null, "Failed to launch URL", e);
        }
    }

    private static void openURL(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.url_launch_failure, Toast.LENGTH_LONG).show();
            LogUtil.error(null, "Failed to launch URL", e);
        }
    }

    public static void hideOverlayWindows(Activity activity) {
        // setHideOverlayWindows exists only from Android 12 (API 31), so on older devices this
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.getWindow().setHideOverlayWindows(true);
        }
    }

    public static void setSecureScreenFlag(Activity activity) {
        // FLAG_SECURE blocks screenshots and showing the window on non-secure displays.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Get the dimensions of the device.
     *
     * @return - The dimensions of the screen.
     */
    public Point getScreenDimensions() {
        WindowManager win = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = win.getDefaultDisplay();

        Point size = new Point();
        // getSize fills the point with the default display's width and height in pixels.
        d.getSize(size);
        return size;
    }

    public int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
        // isInteractive reports whether the device is awake and ready for input.
        return powerManager.isInteractive();
    }

    @NonNull
    public String getAppVersionName() {
        String appName = applicationContext.getPackageName();
        try {
            return applicationContext.getPackageManager().getPackageInfo(appName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, is returned when the package can't be found, so the
            // @NonNull contract holds.
            return "";
        }
    }

    public int getAppVersionCode() {
        String appName = applicationContext.getPackageName();
        try {
            return applicationContext.getPackageManager().getPackageInfo(appName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package can't be found.
            return 0;
        }
    }

    @SuppressLint("HardwareIds")
    public String getUUID() {
        // Returns the Settings.Secure ANDROID_ID, not a generated UUID, and it can be null.
        return Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isSmallScreen() {
        // The value comes from a boolean resource, so resource qualifiers decide it per device
        // configuration.
        return applicationContext.getResources().getBoolean(R.bool.smallScreen);
    }

    public boolean isMultiPane() {
        return applicationContext.getResources().getBoolean(R.bool.isMultiPane);
    }
}
