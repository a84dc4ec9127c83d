package com.lanbedex.citizenframeworklib.clearances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListActivity;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListDialogFragment;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsActivity;
import com.lanbedex.citizenframeworklib.clearances.firms.add.AddFirmActivity;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.views.OverflowButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * My Lists of the clearances screen, creating a list (and refusing a taken name), opening it;
 * firms searched on the server, added to a list, opened and removed; a firm's clearance letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class ClearancesTest {

    /** The screens opened by the test, closed after it: their observers of the app's shared events go with them. */
    private final List<ActivityController<? extends FragmentActivity>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Compose's UI dispatcher (one per process) has a frame pending, dropped with the looper's queue
        // at the test's end: run it now, or the next test's Compose screens never recompose
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void createListShowsItAndRefusesTheSameName() {
        FragmentActivity landing = clearancesScreen();
        Fragment clearances = myListsPage(landing);
        ScreenWait.untilShown(landing, landing.getString(R.string.clearances_empty_screen));

        createList(myLists(clearances), "Bids 2026 ");
        ScreenWait.until("list opened", () -> Shadows.shadowOf(landing).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(ClearanceListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bids 2026", opened.getStringExtra("clearanceListName"));
        assertNotNull(opened.getStringExtra("clearanceListID"));
        ScreenWait.untilShown(landing, "Bids 2026");

        CreateClearanceListViewModel again = createList(myLists(clearances), "Bids 2026");
        ScreenWait.until("duplicate refused", () -> !again.getStateLiveData().getValue().getErrorText().isEmpty());
        assertEquals(landing.getString(R.string.add_clearance_list_exists), again.getStateLiveData().getValue().getErrorText());

        FragmentActivity list = open(ClearanceListActivity.class, opened);
        ScreenWait.untilShown(list, "Bids 2026");
    }

    @Test
    public void firmFoundOnTheServerIsAddedToAListOpenedAndRemoved() {
        FragmentActivity landing = clearancesScreen();
        createList(myLists(myListsPage(landing)), "Contractors");
        Intent opened = ScreenWait.started(landing, ClearanceListActivity.class);
        FragmentActivity list = open(ClearanceListActivity.class, opened);
        ScreenWait.untilShown(list, list.getString(R.string.clearance_list_empty));

        // the list's add button searches the server's firms; the chosen one shows its details with an add action
        ScreenWait.touch(list.findViewById(R.id.fragment_fab));
        FragmentActivity add = open(AddFirmActivity.class, ScreenWait.started(list, AddFirmActivity.class));
        search(add, "acme");
        ScreenWait.untilShown(add, "Acme Construction LLC", "5 Industrial Way");
        ScreenWait.tap(add, "Acme Construction LLC");
        ScreenWait.untilShown(add, "Standing", "Good standing");
        ScreenWait.firstShown(add.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(R.id.add_firm, 0);
        ScreenWait.until("firm added", add::isFinishing);

        // listed on the list; its row opens the firm's details
        ScreenWait.untilShown(list, "Acme Construction LLC");
        Intent details = ScreenWait.tap(list, "Acme Construction LLC");
        assertEquals(FirmDetailsActivity.class.getName(), details.getComponent().getClassName());
        ScreenWait.untilShown(open(FirmDetailsActivity.class, details),
                "Acme Construction LLC", "5 Industrial Way", "Good standing");

        // the row's Remove action, confirmed, takes it off the list on the server
        OverflowButton overflow = list.findViewById(R.id.row_list_overflow);
        ScreenWait.touch(overflow); // its popup menu lists the actions; its item runs the action's listener
        assertEquals(list.getString(R.string.remove), overflow.getActions().get(0).getLabel());
        overflow.getActions().get(0).getOnClickListener().onClick(overflow);
        ScreenWait.until("remove confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ScreenWait.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenWait.untilShown(list, list.getString(R.string.clearance_list_empty));
    }

    @Test
    public void firmSearchedFromTheFirmsTabGetsAClearanceLetter() {
        FragmentActivity landing = clearancesScreen();
        ScreenWait.untilShown(landing, landing.getString(R.string.clearances_firms_recently_viewed_empty));
        Intent toSearch = ScreenWait.tap(landing, "firms_search_bar");
        assertEquals(FirmsSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        FragmentActivity search = open(FirmsSearchActivity.class, toSearch);
        search(search, "acme");
        ScreenWait.untilShown(search, "Acme Construction LLC");
        Intent toDetails = ScreenWait.tap(search, "Acme Construction LLC");
        assertEquals(FirmDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        FragmentActivity details = open(FirmDetailsActivity.class, toDetails);
        ScreenWait.untilShown(details, "Acme Construction LLC", "Good standing");

        // the details' letter action fetches the server's letter and opens it as a PDF
        ScreenWait.firstShown(details.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(R.id.create_clearance_letter, 0);
        Intent[] letter = new Intent[1];
        ScreenWait.until("letter opened", () -> (letter[0] = Shadows.shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, letter[0].getAction());
        assertEquals("application/pdf", letter[0].getType());

        // the Firms tab now lists it as recently viewed
        ScreenWait.untilShown(clearancesScreen(), "Acme Construction LLC");
    }

    @Test
    public void firmWithoutACertificateGetsNoLetterAndTheReasonIsShown() {
        FragmentActivity details = open(FirmDetailsActivity.class,
                FirmDetailsActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "F200"));
        ScreenWait.untilShown(details, "Lakeside Dental Group", "In arrears");
        ScreenWait.firstShown(details.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(R.id.create_clearance_letter, 0);
        ScreenWait.until("refusal shown", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String refusal = ScreenWait.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refusal, refusal.contains(details.getString(R.string.cannot_create_clearance_letter_dialog_title))
                && refusal.contains("The firm has unpaid support withholding."));
        assertNull(Shadows.shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void segmentTappedOrPageTurnedIsReportedOnce() {
        FragmentActivity landing = clearancesScreen();
        ViewPager pager = landing.findViewById(R.id.fragment_container_view_pager);
        ViewGroup column = (ViewGroup) pager.getParent();
        MaterialButtonToggleGroup segments = (MaterialButtonToggleGroup) column.getChildAt(column.indexOfChild(pager) + 1);
        List<Integer> selected = new ArrayList<>();
        ViewPagerSegmentedControlHelper.INSTANCE.setupSegmentedControl(landing, segments, pager, pager.getAdapter(), 0,
                position -> {
                    selected.add(position);
                    return null;
                });
        ScreenWait.touch(segments.getChildAt(1));
        pager.setCurrentItem(0);
        assertEquals(List.of(1, 0), selected);
        // one segment checked, the shown page's, and a tap on it keeps it checked
        assertEquals(List.of(segments.getChildAt(0).getId()), segments.getCheckedButtonIds());
        ScreenWait.touch(segments.getChildAt(0));
        assertEquals(List.of(segments.getChildAt(0).getId()), segments.getCheckedButtonIds());
    }

    /** The landing screen on the clearances drawer screen (its Firms tab first). */
    private FragmentActivity clearancesScreen() {
        Intent toClearances = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)
                .putExtra("navigateToScreen", "CLEARANCES");
        FragmentActivity landing = open(LandingActivity.class, toClearances);
        ScreenWait.until("clearances screen", () -> landing.getSupportFragmentManager().findFragmentByTag("CLEARANCES") != null);
        return landing;
    }

    /** Types into the firm search field once the search screen listens to it. */
    private static void search(FragmentActivity screen, String text) {
        EditText field = screen.findViewById(R.id.search_view);
        ScreenWait.until("search field", field::hasFocus);
        field.setText(text);
    }

    /** The clearances screen of the landing screen, turned to its My Lists page. */
    private static Fragment myListsPage(FragmentActivity landing) {
        Fragment clearances = landing.getSupportFragmentManager().findFragmentByTag("CLEARANCES");
        ((ViewPager) landing.findViewById(R.id.fragment_container_view_pager)).setCurrentItem(ClearancesPagerAdapter.MY_LISTS_PAGE);
        ScreenWait.until("my lists page", () -> myLists(clearances) != null);
        return clearances;
    }

    private static Fragment myLists(Fragment clearances) {
        for (Fragment page : clearances.getChildFragmentManager().getFragments()) {
            if (page instanceof ClearanceListsFragment && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * The add button's dialog, shown as ClearanceListsFragment shows it, given the name and told to create the
     * list; returns its view model.
     */
    private static CreateClearanceListViewModel createList(Fragment myLists, String name) {
        CreateClearanceListDialogFragment dialog = new CreateClearanceListDialogFragment();
        dialog.show(myLists.getChildFragmentManager(), null);
        ScreenWait.until("dialog shown", () -> dialog.getView() != null);
        CreateClearanceListViewModel create = new ViewModelProvider(dialog).get(CreateClearanceListViewModel.class);
        create.updateName(name);
        ScreenWait.until("name set", () -> name.equals(create.getStateLiveData().getValue().getClearanceListName()));
        create.createNewClearanceList();
        return create;
    }
}
