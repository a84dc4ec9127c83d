/*
 * Collects static pass-through calls to platform methods that need a newer API level. Each method
 * is marked with the level it needs, so callers must check Build.VERSION.SDK_INT first. That keeps
 * lint from flagging the call sites. Each wrapper does nothing but forward its arguments.
 */
package com.lanbedex.dm.core.data;

import android.app.NotificationChannel;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.Size;

import com.lanbedex.dm.framework.attachments.RecordAudioService;

import org.odk.collect.android.widgets.dropdown.DropDownPopupWindow;
import org.opencv.android.CameraActivity;

/**
 * Wrappers around Android API calls that need a newer API level.
 */
public final class ApiCallHelper {

    public static void noOp() {}

    public static void noOpSecond() {}

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setOverlapAnchor(@NonNull DropDownPopupWindow dropDownPopupWindow, boolean overlapAnchor) {
        dropDownPopupWindow.setOverlapAnchor(overlapAnchor);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(@NonNull CameraActivity cameraActivity, @NonNull @Size(min=1) String[] permissions, int requestCode) {
        // The result comes back through the activity's onRequestPermissionsResult with the same
        // requestCode.
        cameraActivity.requestPermissions(permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int checkPermission(@NonNull CameraActivity cameraActivity, @NonNull String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return cameraActivity.checkSelfPermission(permission);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull String id, @NonNull CharSequence name, int importance) {
        // The channel only takes effect once it is passed to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel(id, name, importance);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static KeyGenParameterSpec.Builder newKeyGenParameterSpecBuilder(@NonNull String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Object getSystemServiceOf(@NonNull RecordAudioService service, @NonNull Class<?> serviceClass) {
        return service.getSystemService(serviceClass);
    }
}
