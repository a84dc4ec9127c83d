package com.lanbedex.citizenframeworklib.appointments;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13 (first version): the drawer's Appointments screen lists the server's appointments, each
 * card with its details (who, notes, phone).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Test
    public void appointmentsScreenShowsTheServersAppointmentWithItsDetails() {
        LandingActivity landing = ScreenWait.openScreen("APPOINTMENTS");
        ScreenWait.untilShown(landing, "Maria Lopez", "Bring your pay slips for the order review.");
    }
}
