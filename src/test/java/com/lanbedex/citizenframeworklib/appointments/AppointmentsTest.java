package com.lanbedex.citizenframeworklib.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * First version: the drawer's Appointments screen lists the server's appointments, each
 * card with its details (who, notes, phone); its Call button, in the card's actions row under the
 * type and date, dials the number.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Test
    public void appointmentsScreenShowsTheServersAppointmentWithItsDetails() {
        LandingActivity landing = ScreenWait.openScreen("APPOINTMENTS");
        ScreenWait.untilShown(landing, "Maria Lopez", "Bring your pay slips for the order review.", "Call");

        Intent dial = ScreenWait.tap(landing, "Call");
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        View call = landing.findViewById(R.id.appointment_action_second);
        View row = (View) call.getParent();
        assertEquals(R.id.appointment_actions_row, row.getId());
        View date = ((View) row.getParent()).findViewById(R.id.appointment_subheader);
        int[] dateAt = new int[2];
        int[] callAt = new int[2];
        date.getLocationInWindow(dateAt);
        call.getLocationInWindow(callAt);
        assertTrue("the Call button under the date", callAt[1] >= dateAt[1] + date.getHeight());
    }
}
