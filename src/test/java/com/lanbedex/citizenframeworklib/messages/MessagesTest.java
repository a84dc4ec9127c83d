package com.lanbedex.citizenframeworklib.messages;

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
        // newest first; the notice message offers its document
        ScreenWait.untilShown(landing, "Appointment booked", "Maria Lopez", "New notice", "REVIEW");
    }
}
