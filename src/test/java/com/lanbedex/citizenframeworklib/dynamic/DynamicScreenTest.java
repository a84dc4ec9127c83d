package com.lanbedex.citizenframeworklib.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A dynamic screen of the server's menu (its items from the server), one item's details, and deleting it;
 * the tables of the drawer and of a case's tab (their rows from the server, an edited row saved); a row's details screen;
 * a new item's client search; its drop-down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen
public class DynamicScreenTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void drawerOpensTheDynamicScreenAndAnItem() {
        LandingActivity landing = openDrawerEntry("Other income");
        ScreenWait.untilShown(landing, "Housing assistance", "150");

        RecyclerView list = landing.findViewById(R.id.fragment_list);
        ScreenWait.until("item row", () -> list.getChildCount() > 0);
        ScreenWait.touch(list.getChildAt(0));
        Intent view = shadowOf(landing).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(CitizenDynamicScreenItemDetailsActivity.class.getName(), view.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(CitizenDynamicScreenItemDetailsActivity.class, view).setup().get();
        ScreenWait.untilShown(details, "Income from Housing assistance", "Source", "Monthly amount");

        // the list screen allows deleting: the user confirms, the server drops the item and the list is empty
        Fragment item = ((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.citizen_dynamic_screen_content);
        Toolbar toolbar = ScreenWait.firstShown(item.requireView(), Toolbar.class);
        assertTrue(toolbar.getMenu().findItem(R.id.form_overlay_delete).isVisible());
        ScreenWait.tap(details, "Delete");
        ScreenWait.until("delete confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ScreenWait.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenWait.until("details closed", details::isFinishing);
        ScreenWait.untilShown(openDrawerEntry("Other income"), "You have told us of no other income.");
    }

    @Test
    public void theNewItemFormsClientSearchAndDropDownAreAnsweredAndSaved() {
        LandingActivity landing = openDrawerEntry("Other income");
        ScreenWait.until("the add button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        Intent create = ScreenWait.started(landing, CitizenDynamicScreenItemDetailsActivity.class);
        Activity newItem = Robolectric.buildActivity(CitizenDynamicScreenItemDetailsActivity.class, create).setup().get();
        ScreenWait.untilShown(newItem, "New income");

        // its client search field ("Paid for") opens the client search, whose list tab shows the placement clients
        // the server lists (the children of the user's cases); the one picked becomes the field's answer
        ScreenWait.until("the client search field", () -> newItem.findViewById(R.id.client_search_text) != null);
        EditText paidFor = newItem.findViewById(R.id.client_search_text);
        assertEquals("Paid for", String.valueOf(((TextInputLayout) newItem.findViewById(R.id.client_search_text_input)).getHint()).trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user's tap comes after the overlay gate's half second
        paidFor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent search = ScreenWait.started(newItem, FormClientSearchActivity.class);
        Activity clients = Robolectric.buildActivity(FormClientSearchActivity.class, search).setup().get();
        ScreenWait.untilShown(clients, "Lily Doe", "Sam Doe", "Mia Smith");
        ScreenWait.tap(clients, "Sam Doe");
        assertTrue(clients.isFinishing());
        shadowOf(newItem).receiveResult(search, Activity.RESULT_OK, shadowOf(clients).getResultIntent());
        ScreenWait.until("the picked client in the field", () -> "Sam Doe".equals(paidFor.getText().toString()));

        // its required drop-down ("How often") refuses the save while empty; the choice touched in its list is saved
        // as the code table item's id
        ScreenWait.field(newItem.getWindow().getDecorView(), "").setText("Child benefit");
        ScreenWait.tap(newItem, "Save");
        ScreenWait.untilShown(newItem, newItem.getString(R.string.dynamic_form_mandatory_error));
        assertFalse(newItem.isFinishing());
        MaterialAutoCompleteTextView howOften = ScreenWait.firstShown(newItem.getWindow().getDecorView(), MaterialAutoCompleteTextView.class);
        ScreenWait.touch(howOften);
        ScreenWait.touch(((ListView) shadowOf(newItem.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1));
        ScreenWait.until("the choice in the field", () -> "Every month".equals(howOften.getText().toString()));
        ScreenWait.tap(newItem, "Save");
        ScreenWait.until("the new item saved", newItem::isFinishing);
        assertEquals("MONTHLY", AppTestSupport.startServer().latestDynamicScreenItem(AppTestSupport.USER)
                .getAsJsonObject("values").get("frequency").getAsString());
    }

    @Test
    public void clientSearchListShowsTheClientsLoadedWhileItWasStopped() {
        // the app's background work waits until the user has left the screen, so the loader's broadcast comes
        // while the list is stopped; back on the screen, the list shows the clients
        CountDownLatch held = new CountDownLatch(1);
        DMExecutors.ioThread(() -> {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<FormClientSearchActivity> search = Robolectric.buildActivity(FormClientSearchActivity.class,
                new Intent().putExtra("listEnabled", true)).setup();
        ViewPager tabs = search.get().findViewById(com.lanbedex.dm.framework.R.id.activity_client_search_view_pager);
        ScreenWait.until("the list tab", () -> tabs.getChildCount() > 0);
        search.pause().stop();
        boolean[] loaded = new boolean[1];
        LocalBroadcastManager.getInstance(search.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded[0] = true;
            }
        }, new IntentFilter(PlacementRecordLoader.BROADCAST_PLACEMENT_CLIENTS_LOADED));
        held.countDown();
        ScreenWait.until("the placement clients loaded", () -> loaded[0]);
        search.restart().resume();
        ScreenWait.untilShown(search.get(), "Lily Doe", "Sam Doe", "Mia Smith");
    }

    @Test
    public void drawerTableShowsTheServersRowsAndSavesAnEditedRow() {
        LandingActivity landing = openDrawerEntry("Employer");
        ScreenWait.untilShown(landing, "Acme Construction LLC", "(217) 555-0190");

        View fab = landing.findViewById(R.id.dynamic_table_fab);
        ScreenWait.until("edit button", () -> fab.isShown() && fab.hasOnClickListeners());
        // the rows take the screen's width: each value has the width its text needs
        for (String value : new String[] {"Acme Construction LLC", "(217) 555-0190"}) {
            ArrayList<View> shown = new ArrayList<>();
            landing.findViewById(R.id.dynamic_table_form_container).findViewsWithText(shown, value, View.FIND_VIEWS_WITH_TEXT);
            TextView text = (TextView) shown.get(0);
            assertTrue(value, text.getWidth() >= text.getPaint().measureText(value));
        }
        ScreenWait.touch(fab);
        Intent edit = ScreenWait.started(landing, CitizenDynamicTableActivity.class);
        saveEdit(Robolectric.buildActivity(CitizenDynamicTableActivity.class, edit).setup().get(),
                "Acme Construction LLC", "Lakeside Dental Group");

        // the app reloaded the table from the server on saving: reopened, it shows the server's rows
        ScreenWait.untilShown(openDrawerEntry("Employer"), "Lakeside Dental Group", "(217) 555-0190");
    }

    @Test
    public void caseTableTabShowsTheCasesRowsAndSavesAnEditedRowOnTheServer() {
        CaseDetailsActivity details = openCaseTab("Contact");
        ScreenWait.untilShown(details, "Mailing address", "8 Elm Street, Springfield, IL 62704", "Mornings");

        // the edit button the screen shows now (a case load landing shows the case again, with a new button)
        int fab = com.lanbedex.dm.framework.R.id.fragment_details_fab;
        ScreenWait.until("edit button", () -> details.findViewById(fab).isShown() && details.findViewById(fab).hasOnClickListeners());
        ScreenWait.touch(details.findViewById(fab));
        Intent edit = ScreenWait.started(details, CaseDynamicTableActivity.class);
        saveEdit(Robolectric.buildActivity(CaseDynamicTableActivity.class, edit).setup().get(),
                "8 Elm Street, Springfield, IL 62704", "22 Oak Avenue, Shelbyville, IL 62565");

        // the cases reloaded from the server, as the cases list's refresh does, carry the saved row
        boolean[] reloaded = new boolean[1];
        LocalBroadcastManager.getInstance(details).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloaded[0] = intent.getBooleanExtra("success", false);
            }
        }, new IntentFilter("CaseLoaded"));
        CSEDataAccessUtil.getInstance().loadCases(true, null);
        ScreenWait.until("the cases from the server", () -> reloaded[0]);
        ScreenWait.untilShown(openCaseTab("Contact"), "22 Oak Avenue, Shelbyville, IL 62565", "Mornings");
    }

    @Test
    public void aChildOfTheCaseOpensItsDetailsScreen() {
        CaseDetailsActivity details = openCaseTab("Children");
        ScreenWait.untilShown(details, "Lily Doe");
        Intent child = ScreenWait.tap(details, "Lily Doe");
        assertNotNull(child);
        assertEquals(DynamicScreenActivity.class.getName(), child.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DynamicScreenActivity.class, child).setup().get();
        // the dates read as dates, not as the server's 2012-06-02
        ScreenWait.untilShown(screen, "Lily Doe", "Date of birth", "Jun 2, 2012", "Support ends", "Jun 2, 2030");
    }

    @Test
    public void aFieldBuiltWithoutItsScreenFlagsShowsInEveryMode() {
        FormField field = FormField.builder().withFieldID("reference").withFieldType("edittext").build();
        for (FormGenerator.FormMode mode : FormGenerator.FormMode.values()) {
            assertTrue(mode.name(), field.isVisibleInCurrentMode(mode));
        }
    }

    /** The details of case CS-2019-0417, opened from the cases list, on the tab of the given title. */
    private static CaseDetailsActivity openCaseTab(String title) {
        LandingActivity cases = Robolectric.buildActivity(LandingActivity.class,
                new Intent().putExtra("navigateToScreen", "CASES")).setup().get();
        ScreenWait.untilShown(cases, "CS-2019-0417");
        Intent open = ScreenWait.tap(cases, "CS-2019-0417");
        CaseDetailsActivity details = Robolectric.buildActivity(CaseDetailsActivity.class, open).setup().get();
        ViewPager[] pager = new ViewPager[1];
        ScreenWait.until("the case tabs", () -> (pager[0] = details.findViewById(com.lanbedex.dm.framework.R.id.fragment_details_pager)) != null
                && pager[0].getAdapter() != null);
        PagerAdapter tabs = pager[0].getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            if (title.contentEquals(tabs.getPageTitle(i))) {
                pager[0].setCurrentItem(i);
                return details;
            }
        }
        throw new AssertionError("no case tab " + title);
    }

    /**
     * In the open edit screen: saving with the required field emptied is refused, saving it with the new
     * value closes the screen.
     */
    private static void saveEdit(Activity editor, String shown, String typed) {
        ScreenWait.untilShown(editor, shown);
        EditText field = ScreenWait.field(editor.getWindow().getDecorView(), shown);
        Fragment form = ((FragmentActivity) editor).getSupportFragmentManager().findFragmentById(R.id.citizen_dynamic_screen_content);
        Toolbar toolbar = ScreenWait.firstShown(form.requireView(), Toolbar.class);
        field.setText("");
        toolbar.getMenu().performIdentifierAction(com.lanbedex.dm.framework.R.id.action_save, 0);
        ScreenWait.untilShown(editor, editor.getString(R.string.dynamic_form_mandatory_error));
        assertFalse("saved with the required field empty", editor.isFinishing());
        field.setText(typed);
        toolbar.getMenu().performIdentifierAction(com.lanbedex.dm.framework.R.id.action_save, 0);
        ScreenWait.until("edit screen closed", editor::isFinishing);
    }

    /** The landing screen with the drawer entry of the server's menu of the given title opened. */
    private static LandingActivity openDrawerEntry(String title) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        MenuItem entry = null;
        for (int i = 0; i < drawer.size(); i++) {
            if (title.contentEquals(drawer.getItem(i).getTitle())) {
                entry = drawer.getItem(i);
            }
        }
        assertNotNull("drawer entry " + title, entry);
        landing.onNavigationItemSelected(entry);
        return landing;
    }
}
