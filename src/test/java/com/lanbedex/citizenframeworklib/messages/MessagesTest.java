package com.lanbedex.citizenframeworklib.messages;

import static org.junit.Assert.assertFalse;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the drawer's Messages screen lists the server's messages, newest first, each with its
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesAreListedNewestFirstWithTheirDetails() {
        LandingActivity landing = ScreenWait.openScreen("MESSAGES");
        // newest first; the appointment's type is the code table's text; the notice message offers its document
        String shown = ScreenWait.untilShown(landing, "Appointment booked", "Interview appointment from", "Maria Lopez",
                "New notice", "You have a new support order review notice.");
        assertFalse(shown, shown.contains("APPOINTMENT"));
    }
}
