package com.lanbedex.citizenframeworklib.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.OverflowButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 11: the required documents the server asks for, and the uploads screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class UploadsTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void requiredDocumentsAndUploads() {
        Activity required = open("REQUIRED_DOCUMENTS");
        ScreenWait.untilShown(required, "For your order review");
        System.out.println("REQUIRED:\n" + ScreenWait.textOf(required.getWindow().getDecorView()));

        Activity uploads = open("UPLOADS");
        ScreenWait.until("uploads list", () -> ScreenWait.textOf(uploads.getWindow().getDecorView()).length() > 0);
        System.out.println("UPLOADS:\n" + ScreenWait.textOf(uploads.getWindow().getDecorView()));
    }

    private static Activity open(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", screen);
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
    }
}
