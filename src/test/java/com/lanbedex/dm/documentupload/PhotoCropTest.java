package com.lanbedex.dm.documentupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.documentupload.crop.PolygonView;
import com.lanbedex.dm.documentupload.crop.ScanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 28: a picked photo goes through the document-upload module's crop screen as the app opens it
 * (PhotoCropActivity hosting PhotoCropFragment): the photo is shown with the crop frame over the whole image
 * and the "use photo" action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    @Test
    public void pickedPhotoIsShownWithTheCropFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "payslip.png");
        Bitmap page = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FragmentActivity uploads = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoCropActivity.Companion.launchActivity(uploads, null, Uri.fromFile(photo),
                PhotoCropActivity.CROP_IMAGE_REQUEST, false, null, "PAY_SLIP");
        Intent intent = shadowOf(uploads).getNextStartedActivityForResult().intent;
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();

        Toolbar toolbar = crop.findViewById(R.id.toolbar);
        View frame = crop.findViewById(R.id.polygon_view);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_use_photo) != null
                && frame.getVisibility() == View.VISIBLE, "the photo with its crop frame");
        assertEquals(crop.getString(R.string.crop_photo_title), toolbar.getTitle().toString());

        // the frame starts on the whole photo: its four corners on the corners of the crop area
        Map<Integer, PointF> corners = ((PolygonView) frame).getPoints();
        assertTrue(ScanUtils.INSTANCE.isScanPointsValid(corners));
        assertEquals(new PointF(frame.getWidth(), frame.getHeight()), corners.get(3));
        // "use photo" crops through OpenCV (PhotoCropFragment.enhanceDocument: new Mat), whose Android native library
        // does not load on the JVM (OpenCVLoader.initLocal only logs that); the module has no path around it, so the
        // save is not followed here.
    }

    /**
     * The scanner (the upload's "take a photo") starts with the flash off and auto-detection on; the user's flash
     * choice is a setting of the module (ScannerFlashPreferences) kept for the next scan, the detection mode is not.
     */
    @Test
    public void scannerKeepsTheFlashChoiceForTheNextScan() {
        AppTestSupport.signIn();
        Intent scan = DocumentScannerActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), false, null, "PAY_SLIP");
        DocumentScannerActivity scanner = Robolectric.buildActivity(DocumentScannerActivity.class, scan).setup().get();
        ScreenWait.untilShown(scanner, "Flash off", "Auto");

        ScreenWait.tap(scanner, "Flash off");
        ScreenWait.tap(scanner, "Auto");
        ScreenWait.untilShown(scanner, "Flash on", "Manual");

        DocumentScannerActivity next = Robolectric.buildActivity(DocumentScannerActivity.class, scan).setup().get();
        ScreenWait.untilShown(next, "Flash on", "Auto");
    }
}
