package com.lanbedex.citizenframeworklib.systems;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The back-end systems screen lists the server's systems with the user's connection status. */
@RunWith(RobolectricTestRunner.class)
public class BackEndSystemsTest {

    /** The landing screen the sign-in starts, opened on the drawer screen as the app does ("navigateToScreen"). */
    private static Activity open(String screenID) {
        Intent landing = AppTestSupport.signIn().putExtra("navigateToScreen", screenID);
        return Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
    }

    @Test
    public void systemsListShowsNameAndStatus() {
        Activity landing = open("SYSTEMS");

        // the list is kept: the sign-in's configuration names it, the server's answer gives its status
        CitizenDataAccess dataAccess = CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.getCitizenDataAccess();
        AppTestSupport.idleUntil(() -> dataAccess.listBackEndSystems().size() == 1, "the server's systems saved");
        List<BackEndSystemListData> systems = dataAccess.listBackEndSystems();
        assertEquals("CSE", systems.get(0).getReference());
        ScreenWait.untilShown(landing, "Child support enforcement", "Connected");
    }
}
