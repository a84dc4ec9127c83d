/*
 * Starts the server replacement once for the class, then asks the package manager for the app's
 * launcher activity, builds it, and builds whichever screen it started next, using that screen's
 * own intent. The second screen's view tree is sized, laid out and drawn into a bitmap written as
 * a PNG under target. The @BeforeClass call runs before any application exists, so the server's
 * URL override may only be written later by signIn.
 */
package com.lanbedex.cseselfservicelib;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start as its host does it (README: mvn test -Dtest=AppStartTest): the server replacement,
 * then the application and the manifest's launcher activity, whose first screen is drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        System.out.println("Server replacement: " + AppTestSupport.startServer().getUrl());
    }

    @Test
    public void launcherLeadsToTheFirstScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is limited to this app's package, so only its own launcher activity
        // matches; a null result would fail on the next line's activityInfo.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity launch = Robolectric.buildActivity(activityClass(launcher.activityInfo.name)).setup().get();
        // The launcher activity must start another screen during setup; null means it started
        // none, which the assertion reports.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull(next);
        Activity shown = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();

        View root = shown.getWindow().getDecorView();
        // EXACTLY specs force a 1080 by 1920 pixel tree; measure and layout must come before draw
        // so each view has bounds to paint into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs creates target when it is missing.
        File png = new File("target/app-start.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + shown.getClass().getName() + "; its screen: " + png);
    }

    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        return Class.forName(name).asSubclass(Activity.class);
    }
}
