package com.lanbedex.citizenframeworklib.offices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * The drawer's Offices screen asks for the location; once the user answers, the sheet over the map lists
 * the server's offices, and tapping one opens its details. (Google Maps itself does not run on the JVM: the map
 * shows its "needs Google Play services" notice, as on a device without them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, on which the sheet's second office shows
public class OfficesTest {

    @Test
    public void officesAreListedAndOneOpensItsDetails() {
        LandingActivity landing = ScreenWait.openScreen("OFFICES");
        ScreenWait.until("the location permission request", () -> shadowOf(landing).getLastRequestedPermission() != null);
        PermissionsRequest request = shadowOf(landing).getLastRequestedPermission();
        landing.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        ScreenWait.untilShown(landing, "Springfield Child Support Office", "22 Oak Avenue, Shelbyville");
        Intent details = ScreenWait.tap(landing, "Shelbyville Service Center");
        assertNotNull(details);
        assertEquals(OfficeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("OFF2", details.getStringExtra("officeID"));
        OfficeDetailsActivity activity = Robolectric.buildActivity(OfficeDetailsActivity.class, details).setup().get();
        ScreenWait.untilShown(activity, "22 Oak Avenue, Shelbyville", "(217) 555-0177");
    }
}
