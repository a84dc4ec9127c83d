package com.lanbedex.citizenframeworklib.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: a dynamic screen of the server's menu (its items from the server), one item's details, and deleting it; job 31: a new item's client search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class DynamicScreenTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void drawerOpensTheDynamicScreenAndAnItem() {
        LandingActivity landing = openOtherIncome();
        ScreenWait.untilShown(landing, "Housing assistance", "150");

        RecyclerView list = landing.findViewById(R.id.fragment_list);
        ScreenWait.until("item row", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent view = shadowOf(landing).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(CitizenDynamicScreenItemDetailsActivity.class.getName(), view.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(CitizenDynamicScreenItemDetailsActivity.class, view).setup().get();
        ScreenWait.untilShown(details, "Income from Housing assistance", "Source", "Monthly amount");

        // the list screen allows deleting: the user confirms, the server drops the item and the list is empty
        Fragment item = ((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.citizen_dynamic_screen_content);
        Toolbar toolbar = ScreenWait.firstShown(item.requireView(), Toolbar.class);
        assertTrue(toolbar.getMenu().findItem(R.id.form_overlay_delete).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.form_overlay_delete, 0);
        ScreenWait.until("delete confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenWait.until("details closed", details::isFinishing);
        ScreenWait.untilShown(openOtherIncome(), "You have told us of no other income.");
    }

    @Test
    public void theNewItemFormsClientSearchOpensItsClientList() {
        LandingActivity landing = openOtherIncome();
        ScreenWait.until("the add button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        landing.findViewById(R.id.fragment_fab).performClick();
        Intent create = ScreenWait.started(landing, CitizenDynamicScreenItemDetailsActivity.class);
        Activity newItem = Robolectric.buildActivity(CitizenDynamicScreenItemDetailsActivity.class, create).setup().get();
        ScreenWait.untilShown(newItem, "New income");

        // its client search field ("Paid for") opens the client search, whose list tab loads the placement clients
        // (the server replacement has none for a citizen: the list says so)
        ScreenWait.until("the client search field", () -> newItem.findViewById(R.id.client_search_text) != null);
        EditText paidFor = newItem.findViewById(R.id.client_search_text);
        assertEquals("Paid for", String.valueOf(((TextInputLayout) newItem.findViewById(R.id.client_search_text_input)).getHint()).trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user's tap comes after the overlay gate's half second
        paidFor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent search = ScreenWait.started(newItem, FormClientSearchActivity.class);
        Activity clients = Robolectric.buildActivity(FormClientSearchActivity.class, search).setup().get();
        ScreenWait.untilShown(clients, clients.getString(R.string.form_client_search_local_empty));
    }

    /** The landing screen with the dynamic screen opened from its drawer entry. */
    private static LandingActivity openOtherIncome() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        MenuItem income = null;
        for (int i = 0; i < drawer.size(); i++) {
            if ("Other income".contentEquals(drawer.getItem(i).getTitle())) {
                income = drawer.getItem(i);
            }
        }
        assertNotNull("drawer entry of the dynamic menu", income);
        landing.onNavigationItemSelected(income);
        return landing;
    }
}
