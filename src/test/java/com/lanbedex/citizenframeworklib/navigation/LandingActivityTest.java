package com.lanbedex.citizenframeworklib.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2DashboardData;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.models.AlertGroupDashboardData;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** After sign-in the landing screen shows the server's dashboard cards and its drawer opens other screens. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    /** Idles the app until the activity's window shows every text; returns what it shows. */
    public static String shown(Activity activity, String... texts) {
        AppTestSupport.idleUntil(() -> {
            String now = ScreenWait.textOf(activity.getWindow().getDecorView());
            for (String t : texts) {
                if (!now.contains(t)) {
                    return false;
                }
            }
            return true;
        }, String.join(", ", texts));
        return ScreenWait.textOf(activity.getWindow().getDecorView());
    }

    @Test
    public void dashboardCardsAndDrawer() {
        Activity landing = Robolectric.buildActivity(LandingActivity.class, AppTestSupport.signIn()).setup().get();
        List<String> titles = dashboardAndDrawerShown(landing);
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        // the user's next event, alert and EBT card come as cards too, the last two below the others; tapped, the alert opens its screen
        assertTrue(CSEDataAccessUtil.getInstance().listDashboardItems().stream().anyMatch(card -> card instanceof AppointmentsV2DashboardData));
        ((RecyclerView) landing.findViewById(R.id.fragment_list)).scrollBy(0, 100_000);
        shown(landing, "Pay slips needed", "EBT balance", "Child support: $325.00");
        ScreenWait.tap(landing, "Pay slips needed");
        AppTestSupport.idleUntil(() -> landing.getTitle().toString().equals("Required documents"), "the alert's screen");

        // choosing Cases replaces the dashboard by the cases list
        drawer.performIdentifierAction(drawer.getItem(titles.indexOf("Cases")).getItemId(), 0);
        AppTestSupport.idleUntil(() -> landing.getTitle().toString().equals("Cases"), "the cases screen");
        shown(landing, "CS-2019-0417", "CS-2022-1186");
    }

    @Test
    public void anAlertOfTheAlertsCardKeepsItsActions() {
        Dashboard alerts = new Dashboard();
        alerts.setType("ALERTS");
        alerts.setDetails("{\"alerts\": [{\"title\": \"Pay slips needed\", "
                + "\"actions\": [{\"label\": \"Send pay slips\", \"type\": \"SCREEN\", \"value\": \"REQUIRED_DOCUMENTS\"}]}]}");
        AlertGroupDashboardData group = new AlertGroupDashboardData();
        group.setDetailsFromDBObject(alerts);
        assertEquals("Send pay slips",
                group.listItems().get(0).listActions(RuntimeEnvironment.getApplication()).get(0).getLabel());
    }

    @Test
    public void theScreenChosenStaysWhenTheLandingScreenIsRecreated() {
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class,
                AppTestSupport.signIn().putExtra("navigateToScreen", "CASES")).setup();
        LandingActivity landing = controller.get();
        shown(landing, "CS-2019-0417");
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).getTitle().toString().equals("Payments")) {
                drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            }
        }
        AppTestSupport.idleUntil(() -> landing.getTitle().toString().equals("Payments"), "the payments screen");

        // turned, the screen comes back as the user left it, not as the launch asked
        controller.recreate();
        LandingActivity again = controller.get();
        AppTestSupport.idleUntil(() -> again.getCurrentFragment() != null, "the restored screen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Payments", again.getTitle().toString());
    }

    /**
     * Waits for the server's dashboard cards on the landing screen and checks its drawer: the server's menus
     * with this app's own screens, each once. Returns the drawer's titles.
     */
    public static List<String> dashboardAndDrawerShown(Activity landing) {
        // one card per case (other party, reference, balance), the last payment card
        shown(landing, "John Doe", "CS-2019-0417", "Robert Smith", "CS-2022-1186", "Balance: $240.50", "Last payment");
        // a card: its icon at the start, beside it the title over the subtitle, the description under them
        View card = ((RecyclerView) landing.findViewById(R.id.fragment_list)).getChildAt(0);
        View icon = card.findViewById(R.id.icon), title = card.findViewById(R.id.primary_text);
        View subtitle = card.findViewById(R.id.subtitle_text), description = card.findViewById(R.id.descriptionText);
        assertTrue(icon.getRight() <= title.getLeft() && title.getBottom() <= subtitle.getTop() && subtitle.getBottom() <= description.getTop());

        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            titles.add(drawer.getItem(i).getTitle().toString());
        }
        assertEquals("Dashboard", titles.get(0));
        assertEquals("Sign out", titles.get(titles.size() - 1));
        assertTrue(titles.toString(), titles.containsAll(List.of("Cases", "Payments", "Messages", "Other income", "Settings")));
        assertEquals("each entry once: " + titles, titles.size(), new HashSet<>(titles).size());
        return titles;
    }
}
