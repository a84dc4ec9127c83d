/*
 * Shows one case as a tabbed detail page whose tabs come from the injected menu resolver. The case
 * is read from the data layer by the ID stored in the arguments. If the case has no detail
 * screens, the fragment returns to the cases screen after a short delay; if the case cannot be
 * read, the tabbed view is not set up. The toolbar menu is rebuilt each time a tab is selected or
 * a "broadcastInformationalChange" broadcast arrives, and menu clicks go to the selected tab when
 * it can handle them.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.common.InformationalScreen;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;
import com.lanbedex.dm.framework.views.informational.InformationButtonController;

import javax.inject.Inject;

/** Page displaying the details of a case. */
public class CaseDetailsFragment extends BaseTabbedDetailFragment
        implements InformationButtonController {

    @Inject CaseMenuResolver caseMenuResolver;
    @Inject CitizenDataAccess citizenDataAccess;

    /**
     * Null until onViewCreated reads it, and still null if the ID is missing or the data layer has
     * no such case.
     */
    private CaseData caseModel;

    private static final String CASE_ID = "caseID";
    /** The tab the case opens on (CaseDetailsActivity keeps the user's tab when it shows the case again). */
    static final String TAB = "tab";
    /**
     * Milliseconds, as Handler.postDelayed expects.
     */
    private static final int SCREEN_CLOSE_DELAY = 300;

    /** Runs the delayed return to the cases screen; what it holds is dropped with the view. */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates a new instance of the fragment for the provided case.
     *
     * @param caseData The requested case data.
     * @return The newly created instance of the fragment for the provided case.
     */
    public static CaseDetailsFragment newInstance(CaseData caseData) {
        // Only the ID is stored, so a recreated fragment reads the current case again from the
        // data layer.
        CaseDetailsFragment caseDetailsFragment = new CaseDetailsFragment();

        Bundle args = new Bundle();
        args.putString(CASE_ID, caseData.getCaseID());
        caseDetailsFragment.setArguments(args);

        return caseDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so base-class code that runs from there
        // already sees them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle icicle) {
        Bundle args = requireArguments();
        if (args.containsKey(CASE_ID)) {
            // May return null; each later step checks caseModel before using it.
            caseModel = citizenDataAccess.readCase(args.getString(CASE_ID));
        }

        // wait for a bit before announcing to Talkback
        view.postDelayed(
                () -> {
                    if (view != null && caseModel != null) {
                        // Reads out the case reference so screen reader users hear which case
                        // opened.
                        view.announceForAccessibility(caseModel.getReference());
                    }
                },
                1000);

        // An empty screen list leaves nothing to page through. The return runs after
        // SCREEN_CLOSE_DELAY through goToScreen, which starts LandingActivity and finishes the
        // activity. The cast means this fragment must be hosted by CaseDetailsActivity.
        if (caseModel != null && caseMenuResolver.listCaseDetailsScreens(caseModel).isEmpty()) {
            // No detail screens for this case, so return to the cases screen
            closeHandler
                    .postDelayed(
                            () -> ((CaseDetailsActivity) requireActivity()).goToScreen("CASES"),
                            SCREEN_CLOSE_DELAY);

            // Skips super.onViewCreated, so no pager adapter is built for an empty screen list.
            return;
        }

        // Base setup runs only once a case is loaded, because getToolbarTitle dereferences
        // caseModel without a check.
        if (caseModel != null) {
            // The pager exists only after base setup, so the saved tab is applied next. getInt
            // returns 0 when TAB is absent, so an instance made only by newInstance opens on the
            // first tab.
            super.onViewCreated(view, icicle);
            ((ViewPager) view.findViewById(R.id.fragment_details_pager)).setCurrentItem(args.getInt(TAB));
        }
    }

    @Override
    public void onDestroyView() {
        // A fragment left within SCREEN_CLOSE_DELAY has no activity to return to the cases screen.
        closeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected int getToolbarMenu() {
        return R.menu.case_details;
    }

    @Override
    protected View.OnClickListener getNavigationOnClickListener() {
        // The back arrow uses the activity's back handling, the same as the system back button.
        return view -> requireActivity().onBackPressed();
    }

    @Override
    protected String getToolbarTitle() {
        return caseModel.getReference();
    }

    @Override
    protected Drawable getToolbarIcon() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back);
    }

    @Override
    protected String getToolbarIconContentDescription() {
        return getString(R.string.nav_button_back);
    }

    @Override
    public BaseDetailsPagerAdapter getPagerAdapter() {
        // The resolver builds the tabs for this case on the child fragment manager, which ties the
        // tab fragments to this fragment's lifecycle.
        return caseMenuResolver.createDetailsPagerAdapter(getChildFragmentManager(), caseModel);
    }

    @Override
    protected void onFragmentSelected(Fragment fragment) {
        Toolbar toolbar = getToolbar();
        Menu menu = toolbar.getMenu();
        // Clearing and then inflating removes items that an earlier tab added with
        // inflateAdditionalMenus, so each tab starts from the base case_details menu.
        menu.clear();
        toolbar.inflateMenu(getToolbarMenu());

        boolean showInformational;
        boolean isInformationalDisplayed;
        // Tabs that are not an InformationalScreen get no info button and no extra menus.
        if (fragment instanceof InformationalScreen) {
            InformationalScreen screen = (InformationalScreen) fragment;
            showInformational = screen.showInformationalButton();
            screen.inflateAdditionalMenus(menu);
            isInformationalDisplayed = screen.isInformationalDisplayed();
        } else {
            showInformational = false;
            isInformationalDisplayed = false;
        }

        MenuItem showInformationMenuItem = menu.findItem(R.id.action_show_informational);
        // Null when the case_details menu has no such item, and then visibility and icon are left
        // unchanged.
        if (showInformationMenuItem != null) {
            showInformationMenuItem.setVisible(showInformational);
            if (showInformational) {
                // The filled icon means the informational view is open, and the outline icon means
                // it is closed.
                int text =
                        isInformationalDisplayed
                                ? R.drawable.ic_info_filled
                                : R.drawable.ic_info_outline;
                showInformationMenuItem.setIcon(text);
            }
        }
    }

    @Override
    protected boolean onToolbarMenuClick(MenuItem menuItem) {
        Fragment currentFragment = getSelectedFragment();

        if (menuItem.getItemId() == R.id.action_show_informational
                && currentFragment instanceof InformationalScreen) {
            InformationalScreen controller = (InformationalScreen) currentFragment;
            // The state is read before toggleInformational flips it, so the icon shows the state
            // after the toggle: displayed now gives the outline icon.
            int text =
                    controller.isInformationalDisplayed()
                            ? R.drawable.ic_info_outline
                            : R.drawable.ic_info_filled;
            menuItem.setIcon(text);

            controller.toggleInformational();
            // Consumed here, so no other handler receives the info click.
            return true;
        } else if (currentFragment instanceof CitizenDetailsTabListFragment) {
            // Pass through menu click to child fragments
            return ((CitizenDetailsTabListFragment) currentFragment).onMenuItemSelected(menuItem);
        } else {
            // Tabs of any other type fall back to the base toolbar handling.
            return super.onToolbarMenuClick(menuItem);
        }
    }

    /**
     * Left empty because the info icon is refreshed by the broadcast receiver below.
     */
    @Override
    public void onInformationalDisplayed() {
        // no-op
    }

    @Override
    public void inInformationalHidden() {
        // no-op
    }

    private final BroadcastReceiver informationalChangeReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Rebuilds the menu for the current tab, so the info icon follows a state
                    // change made elsewhere.
                    onFragmentSelected(getSelectedFragment());
                }
            };

    @Override
    public void onStart() {
        super.onStart();

        // Registered from onStart to onStop, so broadcasts sent while the fragment is stopped are
        // missed and the menu keeps its last state.
        IntentFilter intentFilter = new IntentFilter("broadcastInformationalChange");
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(informationalChangeReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, the reverse of the order used in onStart.
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(informationalChangeReceiver);
        super.onStop();
    }
}
