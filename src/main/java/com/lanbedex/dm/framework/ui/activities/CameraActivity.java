package com.lanbedex.dm.framework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.io.File;

import javax.inject.Inject;

/**
 * Takes a photo with the device's camera app into the file named by {@link #EXTRA_OUTPUT_PATH},
 * turns it upright and scales it down to the app's maximum image size, and returns that path as
 * its result (RESULT_CANCELED when no photo was taken).
 */
public class CameraActivity extends AppCompatActivity {

    public static final String EXTRA_OUTPUT_PATH = "outputPath";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private File outputFile;

    public static Intent createIntent(Context context, File outputFile) {
        return new Intent(context, CameraActivity.class).putExtra(EXTRA_OUTPUT_PATH, outputFile.getAbsolutePath());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);

        String outputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        if (outputPath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        outputFile = new File(outputPath);

        // After recreation the camera app is already open.
        if (savedInstanceState == null) {
            CameraUtil.getInstance().getPhotoFromCamera(this, null, outputFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CameraUtil.CAMERA_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && outputFile.exists() && outputFile.length() > 0) {
            CameraUtil.getInstance().normaliseImageOrientation(outputFile, true,
                sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, outputFile.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
