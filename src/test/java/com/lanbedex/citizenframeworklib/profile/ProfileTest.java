package com.lanbedex.citizenframeworklib.profile;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17 (first version): the drawer's Profile screen lists the user's profile items with their
 * values.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileItemsAreListedWithTheirValues() {
        LandingActivity landing = ScreenWait.openScreen("PROFILE");
        ScreenWait.untilShown(landing, "Mobile phone", "(217) 555-0188", "8 Elm Street, Springfield, 62704");
    }
}
