package com.lanbedex.citizenframeworklib.profile;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * First version: the drawer's Profile screen lists the user's profile items with their
 * values; an item is edited in its form and saved, the server records it and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, on which the list shows its header and all its rows
public class ProfileTest {

    @Test
    public void profileItemsAreListedAndOneIsEdited() {
        LandingActivity landing = ScreenWait.openScreen("PROFILE");
        ScreenWait.untilShown(landing, "Mobile phone", "(217) 555-0188", "8 Elm Street, Springfield, 62704");

        // the row opens the item's form; the save item sends it (upsertProfileItem) and the list reloads
        ScreenWait.tap(landing, "8 Elm Street, Springfield, 62704");
        EditText[] street = new EditText[1];
        ScreenWait.until("the item's form", () -> (street[0] = ScreenWait.field(landing.getWindow().getDecorView(), "8 Elm Street")) != null);
        street[0].setText("9 Oak Avenue");
        shadowOf(landing).clickMenuItem(R.id.profile_save);
        ScreenWait.until("the form to close", () -> ScreenWait.field(landing.getWindow().getDecorView(), "9 Oak Avenue") == null);
        ScreenWait.untilShown(landing, "9 Oak Avenue, Springfield, 62704");
    }
}
