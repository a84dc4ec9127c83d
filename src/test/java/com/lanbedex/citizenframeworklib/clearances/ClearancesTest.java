package com.lanbedex.citizenframeworklib.clearances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListActivity;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListDialogFragment;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 21: My Lists of the clearances screen, creating a list (and refusing a taken name), opening it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class ClearancesTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void createListShowsItAndRefusesTheSameName() {
        Intent toClearances = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)
                .putExtra("navigateToScreen", "CLEARANCES");
        FragmentActivity landing = Robolectric.buildActivity(LandingActivity.class, toClearances).setup().get();
        ScreenWait.until("clearances screen", () -> landing.getSupportFragmentManager().findFragmentByTag("CLEARANCES") != null);
        Fragment clearances = landing.getSupportFragmentManager().findFragmentByTag("CLEARANCES");
        ((ViewPager) landing.findViewById(R.id.fragment_container_view_pager)).setCurrentItem(ClearancesPagerAdapter.MY_LISTS_PAGE);
        ScreenWait.until("my lists page", () -> myLists(clearances) != null);
        ScreenWait.untilShown(landing, landing.getString(R.string.clearances_empty_screen));

        CreateClearanceListViewModel create = createDialog(myLists(clearances));
        create.updateName("Bids 2026 ");
        ScreenWait.until("name set", () -> "Bids 2026 ".equals(create.getStateLiveData().getValue().getClearanceListName()));
        create.createNewClearanceList();
        ScreenWait.until("list opened", () -> Shadows.shadowOf(landing).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(ClearanceListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bids 2026", opened.getStringExtra("clearanceListName"));
        assertNotNull(opened.getStringExtra("clearanceListID"));
        ScreenWait.untilShown(landing, "Bids 2026");

        CreateClearanceListViewModel again = createDialog(myLists(clearances));
        again.updateName("Bids 2026");
        ScreenWait.until("name set", () -> "Bids 2026".equals(again.getStateLiveData().getValue().getClearanceListName()));
        again.createNewClearanceList();
        ScreenWait.until("duplicate refused", () -> !again.getStateLiveData().getValue().getErrorText().isEmpty());
        assertEquals(landing.getString(R.string.add_clearance_list_exists), again.getStateLiveData().getValue().getErrorText());

        FragmentActivity list = Robolectric.buildActivity(ClearanceListActivity.class, opened).setup().get();
        ScreenWait.untilShown(list, "Bids 2026");
    }

    private static Fragment myLists(Fragment clearances) {
        for (Fragment page : clearances.getChildFragmentManager().getFragments()) {
            if (page instanceof ClearanceListsFragment && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /** The add button's dialog, shown as ClearanceListsFragment shows it, and its view model. */
    private static CreateClearanceListViewModel createDialog(Fragment myLists) {
        CreateClearanceListDialogFragment dialog = new CreateClearanceListDialogFragment();
        dialog.show(myLists.getChildFragmentManager(), null);
        ScreenWait.until("dialog shown", () -> dialog.getView() != null);
        return new ViewModelProvider(dialog).get(CreateClearanceListViewModel.class);
    }
}
