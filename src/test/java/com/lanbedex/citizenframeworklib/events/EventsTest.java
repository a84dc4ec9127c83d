package com.lanbedex.citizenframeworklib.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentV2DetailActivity;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivityTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The drawer's Events entry opens the appointments events screen
 * (EventsContainerFragment as AppointmentsV2ContainerFragment), which lists the upcoming
 * appointment; tapping it opens its details (EventDetailActivity as AppointmentV2DetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void upcomingAppointmentIsListedAndOpensItsDetails() {
        LandingActivity landing = ScreenWait.openScreen("DASHBOARD");
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        List<String> titles = LandingActivityTest.dashboardAndDrawerShown(landing);
        drawer.performIdentifierAction(drawer.getItem(titles.indexOf("Events")).getItemId(), 0);
        ScreenWait.until("the events screen", () -> !landing.getTitle().toString().equals("Dashboard"));
        ScreenWait.untilShown(landing, "Interview");
        // the events' list takes the height: the screen's empty frames take none
        View column = (View) landing.findViewById(R.id.fragment_container_view_pager).getParent();
        assertEquals(0, column.findViewById(R.id.content_frame).getHeight() + column.findViewById(R.id.fragment_container_content).getHeight());

        Intent details = ScreenWait.tap(landing, "Interview");
        assertNotNull(details);
        assertEquals("A1", details.getStringExtra(EventDetailActivity.EVENT_ID));
        AppointmentV2DetailActivity activity = Robolectric.buildActivity(AppointmentV2DetailActivity.class, details).setup().get();
        // the type and start time as the code table's text and a time, not the raw code and time string
        String shown = ScreenWait.untilShown(activity, "Type", "Interview", "Starts", "Bring your pay slips for the order review.");
        assertFalse(shown, shown.contains("INTERVIEW") || shown.matches("(?s).*\\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void detailsTurnedWithTheDeviceStillLeadToAScreenItLinksTo() {
        ActivityController<LandingActivity> events = Robolectric.buildActivity(LandingActivity.class,
                AppTestSupport.signIn().putExtra("navigateToScreen", "APPOINTMENTSV2")).setup();
        LandingActivity landing = ScreenWait.pastWelcome(events.get());
        ScreenWait.untilShown(landing, "Interview");
        Intent details = ScreenWait.tap(landing, "Interview");
        // the details cover the events screen
        events.pause().stop();
        ActivityController<AppointmentV2DetailActivity> screen = Robolectric.buildActivity(AppointmentV2DetailActivity.class, details).setup();
        ScreenWait.untilShown(screen.get(), "Interview");
        // recreated as on a rotation, a link to another screen opens it on the landing screen
        screen.recreate();
        AppointmentV2DetailActivity turned = screen.get();
        turned.navigationUtil.navigateToScreen(turned, "MESSAGES");
        assertEquals("MESSAGES", ScreenWait.started(turned, LandingActivity.class).getStringExtra("navigateToScreen"));
    }
}
