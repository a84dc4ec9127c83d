/*
 * Shows a single image in a full-screen view, sliding in from the bottom and leaving by the
 * reverse transition. The static launchers pack a file URI, an encryption flag, an optional
 * background-image URI and optional canvas dimensions into the intent. onCreate reads them back,
 * tries the file first and falls back to the background image, and applies any orientation the
 * dimensions carry. loadBitmap picks either decryption or scaled decoding from the same encryption
 * flag for both URIs.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.drawing.data.CanvasDimensions;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;

import java.io.File;

import javax.inject.Inject;

import org.odk.collect.android.utilities.FileUtils;

/**
 * A screen used to view an image.
 */
public class DMViewImageActivity extends BaseActivity {
    /**
     * Intent extra keys shared by launchActivity (writer) and onCreate/loadBitmap (readers); the
     * background image uses a literal key instead.
     */
    private static final String FILE_URI = "fileUri";
    private static final String ENCRYPTION_ENABLED = "encryptionEnabled";
    private static final String CANVAS_DIMENSIONS = "canvasDimensions";

    @Inject BaseFileCacheUtil fileCacheUtil;

    /**
     * Starts this activity with encryption disabled.
     */
    public static void launchActivity(final Context context, final File file, final Uri backgroundImage,
                                      final CanvasDimensions dimensions) {
        // Delegates with encryptionEnabled = false, so loadBitmap will decode the file directly
        // rather than decrypt it.
        launchActivity(context, file, false, backgroundImage, dimensions);
    }

    /**
     * Starts this activity, sliding it in from the bottom.
     */
    public static void launchActivity(final Context context, final File file, final boolean encryptionEnabled,
                                      final Uri backgroundImage, final CanvasDimensions dimensions) {
        Intent intent = new Intent(context, DMViewImageActivity.class);
        // Uri.fromFile yields a file URI whose getPath() in loadBitmap gives back the file's
        // absolute path.
        intent.putExtra(FILE_URI, Uri.fromFile(file));
        intent.putExtra(ENCRYPTION_ENABLED, encryptionEnabled);
        intent.putExtra("backgroundImage", backgroundImage);

        // Dimensions are optional; when absent, onCreate's hasExtra check skips the orientation
        // step.
        if (dimensions != null) {
            intent.putExtra(CANVAS_DIMENSIONS, dimensions);
        }

        ActivityNavigator.INSTANCE.startActivity(context, intent, false);

        // The slide-in transition can only be overridden on an Activity; other contexts get the
        // default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_fade_out);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the action bar title, it isn't needed.
        setTitle(" ");

        // Injection runs after super.onCreate, so fileCacheUtil is not yet set during the base
        // class's own onCreate work.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Intent intent = getIntent();
        Uri fileUri = intent.getParcelableExtra(FILE_URI);
        ImageView imageView = findViewById(R.id.activity_view_image);

        Bitmap bitmap = loadBitmap(intent, fileUri);

        // The encryption flag from the intent also applies to the background image, so both
        // sources are read the same way.
        if (bitmap == null && intent.hasExtra("backgroundImage")) {
            // If we were unable to load the file from the provided location then try to load it from the background
            // image location.
            Uri backgroundImageUri = intent.getParcelableExtra("backgroundImage");
            bitmap = loadBitmap(intent, backgroundImageUri);
        }

        if (intent.hasExtra(CANVAS_DIMENSIONS)) {
            CanvasDimensions canvasDimensions = intent.getParcelableExtra(CANVAS_DIMENSIONS);
            if (canvasDimensions != null) {
                Integer orientation = canvasDimensions.getOrientation();
                if (orientation != null) {
                    // Only a non-null orientation is applied; otherwise the screen keeps its
                    // current orientation handling.
                    setRequestedOrientation(orientation);
                }
            }
        }

        // If both sources failed, bitmap is null and the view is left without an image.
        imageView.setImageBitmap(bitmap);

        setNavigationIconBack();
    }

    /**
     * Returns null for a null URI, a failed decryption, or whatever the plain decoder returns on
     * failure.
     */
    private Bitmap loadBitmap(Intent intent, Uri imageURI) {
        if (imageURI == null) {
            return null;
        }

        String filePath = imageURI.getPath();

        boolean encryptionEnabled = intent.getBooleanExtra(ENCRYPTION_ENABLED, false);
        Bitmap bitmap;

        if (encryptionEnabled) {
            byte[] bytes = CipherUtil.getInstance().decryptFile(filePath, this);
            if (bytes != null) {
                bitmap = BaseImageUtil.getBitmapFromBytes(bytes);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = FileUtils.getBitmapScaledToDisplay(this, new File(filePath), 1);
        }

        return bitmap;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_view_image;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Simply close this activity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses launchActivity's pair: fade this screen's predecessor back in and slide this one
     * out to the bottom.
     */
    @Override
    protected void animateExit() {
        // Use the opposite of the transition used for launching this activity.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.slide_out_bottom);
    }

}
