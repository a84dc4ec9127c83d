package com.lanbedex.citizenframeworklib.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivityTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The cases list from the server, and a case's details with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    @Test
    public void listAndDetailsWithTabs() {
        Intent toCases = AppTestSupport.signIn().putExtra("navigateToScreen", "CASES");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toCases).setup().get();
        LandingActivityTest.shown(landing, "CS-2019-0417", "CS-2022-1186");
        // on a second visit nothing loads, and no progress shows over the list
        choose(landing, "Payments");
        choose(landing, "Cases");
        LandingActivityTest.shown(landing, "CS-2019-0417", "CS-2022-1186");
        assertFalse(landing.findViewById(R.id.fragment_progress).isShown());

        // a finger's tap on the row reaches it (nothing lies over the list)
        Intent open = ScreenWait.tap(landing, "CS-2019-0417");
        assertNotNull(open);
        assertEquals(CaseDetailsActivity.class.getName(), open.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(CaseDetailsActivity.class, open).setup().get();
        LandingActivityTest.shown(details, "Details", "Children", "Payments");
        // the case's toolbar (its number and back) stands above the tab strip
        int[] toolbar = new int[2];
        int[] tabs = new int[2];
        View bar = details.findViewById(R.id.fragment_details_toolbar);
        bar.getLocationInWindow(toolbar);
        details.findViewById(R.id.fragment_details_tabs).getLocationInWindow(tabs);
        assertTrue("the toolbar above the tabs", toolbar[1] + bar.getHeight() <= tabs[1]);
        // the details take the whole screen
        assertEquals(details.findViewById(android.R.id.content).getHeight(), details.findViewById(R.id.activity_case_details_content).getHeight());
        // the Details tab shows the case's fields, codes as the code tables' texts
        ScreenWait.untilShown(details, "Case type", "Child support", "Status", "Open", "Other party", "John Doe",
                "Support order", "SO-55120");
    }

    @Test
    public void aCaseWithoutDetailScreensLeftAtOnceRunsNothingAfterwards() {
        Intent toCases = AppTestSupport.signIn().putExtra("navigateToScreen", "CASES");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toCases).setup().get();
        LandingActivityTest.shown(landing, "CS-2019-0417");
        // no case has detail screens, so its details go back to the cases a moment after they open
        CSESharedPreferences.getInstance().saveCPCaseMenus(new ArrayList<>());
        CSESharedPreferences.getInstance().saveNCPCaseMenus(new ArrayList<>());
        Intent open = ScreenWait.tap(landing, "CS-2019-0417");
        // the user leaves within that moment; the gone screen does not go back (nor fail) later
        Robolectric.buildActivity(CaseDetailsActivity.class, open).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aCaseMissingFromTheFullListClosesItsDetails() {
        AppTestSupport.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the full list is loaded once; the case is not in it, so the screen closes instead of loading it again and again
        int[] loads = new int[1];
        LocalBroadcastManager.getInstance(from).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assertTrue("the full list loaded again and again", ++loads[0] < 10);
            }
        }, new IntentFilter("CaseLoaded"));
        CaseDetailsActivity.launchActivity(from, "CS-0000-0000", true);
        Activity details = Robolectric.buildActivity(CaseDetailsActivity.class, ScreenWait.started(from, CaseDetailsActivity.class)).setup().get();
        AppTestSupport.idleUntil(details::isFinishing, "the details to close");
    }

    /** Chooses the drawer's screen of the title and waits for it. */
    private static void choose(Activity landing, String title) {
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).getTitle().toString().equals(title)) {
                drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            }
        }
        AppTestSupport.idleUntil(() -> landing.getTitle().toString().equals(title), title);
    }
}
