package org.odk.collect.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Asks for runtime permissions on behalf of a widget and returns the outcome: the extra "success"
 * maps each permission to whether it was granted, and "requestCode" is the code the widget gave.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_SUCCESS = "success";

    /**
     * A widget that requested permissions through this activity.
     */
    public interface PermissionRequired {
        void onPermissionsResult(int requestCode, HashMap<String, Boolean> results);

        void cancelWaitingForPermission();

        boolean isWaitingForPermission();
    }

    public static Intent newIntent(Context context, String[] permissions, int requestCode) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity is still waiting for the answer to the first request.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
            requestPermissions(permissions == null ? new String[0] : permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        HashMap<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }

        Intent data = new Intent();
        data.putExtra(EXTRA_SUCCESS, results);
        data.putExtra(EXTRA_REQUEST_CODE, requestCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
