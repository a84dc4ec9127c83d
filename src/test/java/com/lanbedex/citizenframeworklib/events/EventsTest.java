package com.lanbedex.citizenframeworklib.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentV2DetailActivity;
import com.lanbedex.citizenframeworklib.data.ShownText;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 20 and 13 (second version): the appointments events screen (EventsContainerFragment as
 * AppointmentsV2ContainerFragment) lists the upcoming appointment; tapping it opens its details
 * (EventDetailActivity as AppointmentV2DetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void upcomingAppointmentIsListedAndOpensItsDetails() {
        LandingActivity landing = ShownText.openScreen("APPOINTMENTSV2");
        ShownText.waitFor(landing, "Interview");

        Intent details = ShownText.tap(landing, "Interview");
        assertNotNull(details);
        assertEquals("A1", details.getStringExtra(EventDetailActivity.EVENT_ID));
        AppointmentV2DetailActivity activity = Robolectric.buildActivity(AppointmentV2DetailActivity.class, details).setup().get();
        ShownText.waitFor(activity, "Bring your pay slips for the order review.");
    }
}
