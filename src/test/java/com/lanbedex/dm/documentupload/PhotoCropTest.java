package com.lanbedex.dm.documentupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment;
import com.lanbedex.dm.documentupload.crop.PolygonView;
import com.lanbedex.dm.documentupload.crop.ScanUtils;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A picked photo goes through the document-upload module's crop screen as the app opens it
 * (PhotoCropActivity hosting PhotoCropFragment): the photo is shown with the crop frame on its corners (again
 * after "Select all") and the "use photo" action; a taken photo is cropped to its frame through OpenCV and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    @Test
    public void pickedPhotoIsShownWithTheCropFrame() throws Exception {
        PhotoCropActivity crop = openCropScreen(darkPicture("payslip.png", 400, 300, Bitmap.CompressFormat.PNG));

        Toolbar toolbar = crop.findViewById(R.id.toolbar);
        View frame = crop.findViewById(R.id.polygon_view);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_use_photo) != null
                && frame.getVisibility() == View.VISIBLE, "the photo with its crop frame");
        assertEquals(crop.getString(R.string.crop_photo_title), toolbar.getTitle().toString());

        // the frame starts on the whole photo: its corners on the corners of the photo, shown reduced and centred
        Drawable shown = ((ImageView) crop.findViewById(R.id.crop_image_view)).getDrawable();
        PointF topLeft = new PointF((frame.getWidth() - shown.getIntrinsicWidth()) / 2, (frame.getHeight() - shown.getIntrinsicHeight()) / 2);
        Map<Integer, PointF> corners = ((PolygonView) frame).getPoints();
        assertEquals(topLeft, corners.get(0));
        assertEquals(new PointF(topLeft.x + shown.getIntrinsicWidth(), topLeft.y + shown.getIntrinsicHeight()), corners.get(3));
        assertTrue(ScanUtils.INSTANCE.isScanPointsValid(corners));

        // a corner dragged into the photo, "Select all" puts the frame back on the whole photo
        drag(frame, corners.get(0), topLeft.x + 40, topLeft.y + 30);
        ScreenWait.touch(crop.findViewById(R.id.crop_button));
        assertEquals(corners, ((PolygonView) frame).getPoints());
    }

    /** A picked file that is no picture (it cannot be decoded) closes the crop screen. */
    @Test
    public void pickedFileThatIsNoPictureClosesTheCropScreen() throws Exception {
        File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not a picture".getBytes());
        }
        PhotoCropActivity crop = openCropScreen(notAPhoto);
        AppTestSupport.idleUntil(crop::isFinishing, "the crop screen closed");
    }

    /**
     * From an upload with "Take a photo": the scanner's picture (a light page on a dark table) opens on the crop
     * screen, the user drags the frame's corners onto the page, and "use photo" uploads the picture corrected to the
     * frame (OpenCV's perspective warp): the server holds an image of the frame's size in the picture's pixels.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // as UploadsTest: the required documents list needs a phone screen
    public void takenPhotoIsCroppedToItsFrameAndUploaded() {
        cropAndUploadATakenPhoto(800, 600, new float[][] {{200, 150}, {600, 150}, {200, 450}, {600, 450}});
    }

    /** A page the scanner detected opens on the crop screen with the frame's corners on the page's corners. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void detectedPageOpensWithTheCropFrameOnIt() throws Exception {
        AppTestSupport.signIn();
        File photo = darkPicture("scan.jpg", 800, 600, Bitmap.CompressFormat.JPEG);
        Intent scan = DocumentScannerActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), false, null, "PAY_SLIP");
        DocumentScannerActivity scanner = Robolectric.buildActivity(DocumentScannerActivity.class, scan).setup().get();
        // the detected page, in the picture's pixels
        scanner.showCropFragment(scanner.findViewById(R.id.camera_preview), photo.getPath(), true, new RectF(200, 150, 600, 450));

        ScreenWait.until("the crop screen", () -> scanner.getCurrentFragment() instanceof PhotoCropFragment
                && scanner.getCurrentFragment().getView() != null);
        View crop = scanner.getCurrentFragment().getView();
        PolygonView frame = crop.findViewById(R.id.polygon_view);
        ScreenWait.until("the picture with its crop frame", () -> frame.getVisibility() == View.VISIBLE);
        Drawable shown = ((ImageView) crop.findViewById(R.id.crop_image_view)).getDrawable();
        float scale = 800f / shown.getIntrinsicWidth();
        float left = (frame.getWidth() - shown.getIntrinsicWidth()) / 2f;
        float top = (frame.getHeight() - shown.getIntrinsicHeight()) / 2f;
        Map<Integer, PointF> corners = frame.getPoints();
        assertEquals(left + 200 / scale, corners.get(0).x, 1f);
        assertEquals(top + 150 / scale, corners.get(0).y, 1f);
        assertEquals(left + 600 / scale, corners.get(3).x, 1f);
        assertEquals(top + 450 / scale, corners.get(3).y, 1f);
    }

    /** A square picture (a 900 x 1000 page on a 1500 x 1500 table) shows square and whole, and crops to its frame. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void squarePhotoIsShownSquareAndCroppedToItsFrame() {
        cropAndUploadATakenPhoto(1500, 1500, new float[][] {{300, 250}, {1200, 250}, {300, 1250}, {1200, 1250}});
    }

    /** A dark picture of the size, written to the app's cache in the format. */
    private static File darkPicture(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(format, 100, out);
        }
        return file;
    }

    /** Opens the crop screen on the picked file, as an uploads screen launches it. */
    private static PhotoCropActivity openCropScreen(File picked) {
        FragmentActivity uploads = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoCropActivity.Companion.launchActivity(uploads, null, Uri.fromFile(picked),
                PhotoCropActivity.CROP_IMAGE_REQUEST, false, null, "PAY_SLIP");
        Intent intent = shadowOf(uploads).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
    }

    private static void cropAndUploadATakenPhoto(int pictureWidth, int pictureHeight, float[][] page) {
        AppTestSupport.signIn();
        UploadsActivity uploads = UploadsTest.uploadTheRequiredDocumentBy("TAKE_A_PHOTO");
        // the photo tips come first, then the scanner
        ScreenWait.untilShown(uploads, "Next");
        Intent scan = ScreenWait.tapUntilStarted(uploads, "Next", DocumentScannerActivity.class);
        DocumentScannerActivity scanner = Robolectric.buildActivity(DocumentScannerActivity.class, scan).setup().get();

        // the camera hands its picture to the scanner (Robolectric's camera takes empty pictures)
        Bitmap picture = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(picture).drawRect(page[0][0], page[0][1], page[3][0], page[3][1], white);
        ((DocumentScannerFragment) scanner.getCurrentFragment()).onPictureClicked(picture, false);

        ScreenWait.until("the crop screen", () -> scanner.getCurrentFragment() instanceof PhotoCropFragment
                && scanner.getCurrentFragment().getView() != null);
        View crop = scanner.getCurrentFragment().getView();
        Toolbar toolbar = crop.findViewById(R.id.toolbar);
        PolygonView frame = crop.findViewById(R.id.polygon_view);
        ScreenWait.until("the picture with its crop frame", () -> toolbar.getMenu().findItem(R.id.action_use_photo) != null
                && frame.getVisibility() == View.VISIBLE);
        // the picture is shown whole, reduced in its own shape and centred; the frame's corners are dragged onto the page's
        Drawable shown = ((ImageView) crop.findViewById(R.id.crop_image_view)).getDrawable();
        assertEquals((float) pictureWidth / pictureHeight, (float) shown.getIntrinsicWidth() / shown.getIntrinsicHeight(), 0.01f);
        assertTrue(shown.getIntrinsicWidth() <= frame.getWidth() && shown.getIntrinsicHeight() <= frame.getHeight());
        float scale = (float) pictureWidth / shown.getIntrinsicWidth();
        float left = (frame.getWidth() - shown.getIntrinsicWidth()) / 2f;
        float top = (frame.getHeight() - shown.getIntrinsicHeight()) / 2f;
        for (int corner = 0; corner < 4; corner++) {
            PointF from = frame.getPoints().get(corner);
            drag(frame, from, left + page[corner][0] / scale, top + page[corner][1] / scale);
        }
        Map<Integer, PointF> corners = frame.getPoints();
        int width = Math.round((corners.get(1).x - corners.get(0).x) * scale);
        int height = Math.round((corners.get(2).y - corners.get(0).y) * scale);

        toolbar.getMenu().performIdentifierAction(R.id.action_use_photo, 0);
        ScreenWait.until("the cropped picture", scanner::isFinishing);
        shadowOf(uploads).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        UploadsTest.upload(uploads);
        // the closed uploads screen is gone as the system destroys it, with its watch on the static upload config event
        UploadLoader.getUploadConfigLoadedLiveData().removeObservers(uploads);

        byte[] held = AppTestSupport.startServer().latestUpload(AppTestSupport.USER);
        Bitmap image = BitmapFactory.decodeByteArray(held, 0, held.length);
        // the frame's size, but for the pixel the crop's whole-pixel size may drop
        assertEquals(width, image.getWidth(), 1f);
        assertEquals(height, image.getHeight(), 1f);
        // corrected to the frame: the page alone, up to its edges
        for (int[] at : new int[][] {{2, 2}, {width / 2, height / 2}, {width - 3, height - 3}}) {
            assertTrue("the page at " + at[0] + "," + at[1], Color.red(image.getPixel(at[0], at[1])) > 200);
        }
    }

    private static void drag(View view, PointF from, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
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
