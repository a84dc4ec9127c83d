package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On a first start the launcher shows the app notice; agreeing leads to the sign-in screen. With
 * "Don't show this again" the next start goes straight to sign-in; without it the notice comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeTest {

    /** The screen the launcher activity starts (as the launcher opens the app). */
    private static String start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    /** Agrees to the notice shown on start, with or without hiding it; returns the screen it leads to. */
    private static String agree(boolean dontShowAgain) {
        Intent shown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AppInformationActivity.class);
        AppInformationActivity notice = Robolectric.buildActivity(AppInformationActivity.class, shown).setup().get();
        ((SwitchCompat) notice.findViewById(R.id.app_information_hide_switch)).setChecked(dontShowAgain);
        Toolbar toolbar = notice.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.app_information_agree, 0));
        return shadowOf(notice).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noticeHiddenAfterAgreeingWithDontShowAgain() {
        assertEquals(AppInformationActivity.class.getName(), start());
        assertEquals(CSELoginActivity.class.getName(), agree(true));
        assertEquals(CSELoginActivity.class.getName(), start());
    }

    @Test
    public void noticeComesBackWhenAgreedWithoutHidingIt() {
        assertEquals(AppInformationActivity.class.getName(), start());
        assertEquals(CSELoginActivity.class.getName(), agree(false));
        assertEquals(AppInformationActivity.class.getName(), start());
    }
}
