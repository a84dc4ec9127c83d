package com.lanbedex.dm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The session heartbeat the sign-in starts keeps the server session alive; when the server no
 * longer knows the session, its retries fail and the user is told the session timed out.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    @Test
    public void heartbeatKeepsTheSessionAndReportsAnEndedOne() {
        AppTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // the server's timeout is 900 s: a beat goes out 20 s before it; the server knows the session
        beat();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // the server has forgotten the session (e.g. it timed out there): the beat and its retries fail
        new CitizenSharedPreferences(app).setSessionID("ended-on-the-server");
        beat();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, "the session timed out message");
        assertEquals(app.getString(com.lanbedex.dm.framework.R.string.server_session_timed_out),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * The session timeout warning shows after the quiet time; when the screen comes back to the front (the device's
     * screen was off) the session timer starts again, which continues the session: the warning closes, and its
     * countdown no longer signs the user out.
     */
    @Test
    public void screenBackInFrontContinuesTheSessionPastItsTimeoutWarning() {
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class, AppTestSupport.signIn()).setup();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(RuntimeEnvironment.getApplication());
        long warningSeconds = preferences.getTimeoutWarning();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(preferences.getTimeout() - warningSeconds + 1));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        landing.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(warningSeconds + 1));
        assertFalse(warning.isShowing());
        assertTrue(preferences.isLoggedIn());
    }

    private static void beat() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(880));
        // let the keep-alive request answer
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
