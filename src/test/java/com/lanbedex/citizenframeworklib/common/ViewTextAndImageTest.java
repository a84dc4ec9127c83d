/*
 * Checks two viewer screens by launching each from a bare host activity, taking the intent that
 * Robolectric records instead of starting it, and building the target activity from that intent.
 * The text viewer must show its title in the toolbar and its HTML body as plain words, and the
 * image viewer must show a bitmap with the size of the PNG file it was given.
 */
package com.lanbedex.citizenframeworklib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.DMViewImageDelegate;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A title with an HTML body (ViewTextActivity) and an image file (DMViewImageActivity) as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ViewTextAndImageTest {

    @Test
    public void viewTextShowsTitleAndHtmlBody() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launchActivity only starts an intent on the host; Robolectric records a started activity
        // rather than running it, so the next line can pick the intent up.
        ViewTextActivity.launchActivity(host, "Birth certificate", "<b>Upload</b> a copy of the child's birth certificate.");
        Intent next = shadowOf(host).getNextStartedActivity();
        ViewTextActivity activity = Robolectric.buildActivity(ViewTextActivity.class, next).setup().get();

        Toolbar toolbar = activity.findViewById(com.lanbedex.citizenframeworklib.R.id.toolbar);
        assertEquals("Birth certificate", toolbar.getTitle().toString());
        TextView body = activity.findViewById(com.lanbedex.citizenframeworklib.R.id.view_text_body);
        // The b tags become styling, so toString() leaves only the words; trim() drops any
        // whitespace the HTML conversion leaves around them.
        assertEquals("Upload a copy of the child's birth certificate.", body.getText().toString().trim());
    }

    @Test
    public void viewImageShowsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a real PNG file, as a drawing or photo the app saved
        File image = new File(app.getCacheDir(), "signature.png");
        // Written with the JVM's ImageIO because Robolectric tests run on the desktop JVM; a blank
        // 40 by 30 RGB image is enough, since only its size is checked.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DMViewImageDelegate().launchViewImageActivity(host, image, null, null, null);
        Bitmap shown = shownBitmap(shadowOf(host).getNextStartedActivity());
        // 40 and 30 are the written image's size, so the bitmap the viewer decoded keeps the
        // file's pixel dimensions.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    private static Bitmap shownBitmap(Intent next) {
        // Fails with a clear assertion if the delegate started some other screen, before the
        // intent is used to build DMViewImageActivity.
        assertTrue(next.getComponent().getClassName().endsWith("DMViewImageActivity"));
        DMViewImageActivity activity = Robolectric.buildActivity(DMViewImageActivity.class, next).setup().get();
        ImageView imageView = activity.findViewById(R.id.activity_view_image);
        assertNotNull(imageView.getDrawable());
        // The cast holds only if the viewer set a BitmapDrawable; any other drawable type ends the
        // test with a ClassCastException.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }
}
