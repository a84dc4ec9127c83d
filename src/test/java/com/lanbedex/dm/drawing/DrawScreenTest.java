/*
 * Drives the signature drawing screen through Robolectric with native graphics. A helper builds
 * the launch intent the way a signature question would, and each test builds the activity from
 * that intent. Synthetic touch events draw on the canvas before the screen is closed, by Save or
 * by back. The first test reads the result intent and decodes the image file it names to check
 * pixel colours; the second checks only the result code.
 */
package com.lanbedex.dm.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.drawing.view.DrawView;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.application.Collect;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A form's signature question opens the drawing screen that the application wires into Collect
 * (DMDrawDelegate -> DMDrawActivity) with a fixed black pen and no controls; a stroke is signed and saved by the
 * toolbar's Save, and the screen answers with the saved image. Leaving an untouched drawing cancels without asking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawScreenTest {

    /** The intent a signature widget sends (BaseDrawWidget.launchDrawActivity). */
    private static Intent signatureIntent(Application app) {
        // The intent comes from the drawing delegate registered with Collect rather than naming a
        // class, so the check below shows which activity the application put behind it; the two
        // false flags and null are passed as given.
        Intent intent = Collect.getInstance().getDrawActivityDelegate().getDrawActivityIntent(app, false, false, null);
        intent.putExtra(DrawActivity.OPTION, DrawActivity.OPTION_SIGNATURE);
        // Output points at Collect's temporary file path, but the test later reads the image from
        // the path in the result extra, not from this one.
        intent.putExtra(DrawActivity.EXTRA_OUTPUT, Uri.fromFile(new File(Collect.TMPFILE_PATH)));
        return intent;
    }

    @Test
    public void signatureIsDrawnAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = signatureIntent(app);
        // Confirms the delegate resolves to DMDrawActivity, so the activity built next is the same
        // screen a form would open.
        assertEquals(DMDrawActivity.class.getName(), intent.getComponent().getClassName());
        DMDrawActivity activity = Robolectric.buildActivity(DMDrawActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_panel).getVisibility());

        DrawView drawView = activity.findViewById(R.id.draw_view);
        // The stroke is placed from the measured size, so the looper is idled until layout has
        // given the canvas a non-zero width.
        AppTestSupport.idleUntil(() -> drawView.getWidth() > 0, "the drawing canvas");
        // One horizontal stroke along the vertical middle, 20 pixels in from each side; on a
        // 400-wide canvas it would run from x 20 through 200 to 380.
        float y = drawView.getHeight() / 2f;
        touch(drawView, MotionEvent.ACTION_DOWN, 20, y);
        touch(drawView, MotionEvent.ACTION_MOVE, drawView.getWidth() / 2f, y);
        touch(drawView, MotionEvent.ACTION_UP, drawView.getWidth() - 20, y);
        assertTrue(drawView.hasChanged());

        // Save, in the screen's toolbar
        ScreenWait.touch(activity.getToolbar().findViewById(R.id.draw_save));
        // The result is read only once the activity is finishing, which the looper is idled to
        // reach after Save.
        AppTestSupport.idleUntil(activity::isFinishing, "the drawing to be saved");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The default passed here is true, so the assertion holds only if the screen put false
        // into the result.
        assertFalse(result.getBooleanExtra(DrawActivity.IMAGE_CLEARED, true));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(result.getStringExtra(DMDrawActivity.MERGED_IMAGE_PATH))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The centre pixel lies on the stroke's row and must be black, while a pixel two rows from
        // the top is off the stroke and must be the white background.
        assertEquals(Color.BLACK, saved.getPixel(saved.getWidth() / 2, (int) (saved.getHeight() / 2f)));
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, 2));
    }

    @Test
    public void untouchedDrawingIsLeftWithoutSaving() {
        Application app = RuntimeEnvironment.getApplication();
        DMDrawActivity activity = Robolectric.buildActivity(DMDrawActivity.class, signatureIntent(app)).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * Sends one event, with down time and event time both now and meta state 0, straight to
     * onTouchEvent rather than through dispatch; it is recycled because obtain takes events from a
     * shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
