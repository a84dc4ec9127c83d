/*
 * Displays one stored case summary as a read-only dynamic form, and from the toolbar lets the user
 * ask the server to reopen a closed case or assign an open one. onCreate reloads the summary from
 * the database by its internal ID. inflateUI merges its fixed values and dynamic data into one map
 * that the form generator renders, with data providers adding a click on the reference row and
 * formatting for case worker rows. A menu choice opens a confirmation dialog whose answer returns
 * as a local broadcast. A confirmed choice sends an asynchronous request, and a successful
 * response stores the returned case and starts the main activity on the cases or clients screen;
 * both receivers are registered only between onStart and onStop.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.core.ui.ToolbarExtensionsKt;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.JSONCaseAssignRequest;
import com.lanbedex.dm.framework.json.JSONCaseReopenRequest;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.NavigationItem;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONObject;

/**
 * Shows the case summary table screen.
 */
public class ViewCaseSummaryFragment extends Fragment {
    /**
     * Key of the dynamic screen definition whose field list DynamicScreenLoader returns for this
     * form.
     */
    private static final String SCREEN_ID = "case_summary_details";
    /**
     * Argument key for the summary's internal database ID, not for the summary object itself.
     */
    private static final String CASE_SUMMARY = "caseSummary";
    private static final String CLIENT_SOR_ID = "clientSorId";
    private static final String CASE_REFERENCE = "caseReference";

    /**
     * Compared exactly and case-sensitively with the summary status, so a status such as "open"
     * matches neither value and hides both action items.
     */
    private static final String CASE_STATUS_OPEN = "OPEN";
    private static final String CASE_STATUS_CLOSE = "CLOSED";

    /**
     * Fully qualified class name, loaded by reflection in navigateToCase to build the intent for
     * the main screen.
     */
    @Inject @Named("mainScreenClassName") String mainScreenClass;
    @Inject LanbedexSharedPreferences sharedPreferences;
    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject BaseMenuUtil menuUtil;
    @Inject FragmentUtil fragmentUtil;

    /**
     * Passed to the confirmation dialog and echoed back in the alert broadcast;
     * alertBroadcastReceiver compares them to tell which dialog was answered.
     */
    private static final String ASSIGN_REQUEST_CODE = "ViewCaseSummaryFragment_assign";
    private static final String REOPEN_REQUEST_CODE = "ViewCaseSummaryFragment_reopen";

    private ViewCaseSummaryViewModel viewModel;
    /**
     * Set in onCreate and read by nearly every later step: the toolbar title, the form values, the
     * menu checks and both requests.
     */
    private CaseSummary caseSummary;
    /**
     * Handed on as the initially selected client when navigation falls back to the clients screen.
     */
    private String clientSorId;

    /**
     * Only the summary's internal ID and the client SOR ID go into the arguments, so a recreated
     * fragment reads the summary back from the database in onCreate.
     */
    public static ViewCaseSummaryFragment newInstance(CaseSummary caseSummary, String sorId) {
        ViewCaseSummaryFragment fragment = new ViewCaseSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(CASE_SUMMARY, caseSummary.getInternalID());
        bundle.putString(CLIENT_SOR_ID, sorId);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads the @Inject fields; the menu checks in onViewCreated
        // already use sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Bundle args = requireArguments();
        // requireArguments throws if the fragment was created without arguments, as newInstance
        // always sets them.
        caseSummary = Transaction.get(() -> CaseSummaryDao.getInstance().read(args.getLong(CASE_SUMMARY)));
        clientSorId = args.getString(CLIENT_SOR_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_case_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is created before inflateUI because the reference row's click listener
        // calls it; its details event carries a case ID and opens PersonCaseDetailsFragment with a
        // horizontal slide-in.
        viewModel = new ViewModelProvider(this).get(ViewCaseSummaryViewModel.class);
        viewModel.getDetailsLoadedEvent().observe(getViewLifecycleOwner(),  caseId -> {
            PersonCaseDetailsFragment frag = PersonCaseDetailsFragment.Companion.newInstance(caseId);
            NavigationAnimation animation = NavigationAnimation.Companion.createHorizontalSlideIn();
            NavigationEvent navigationEvent = new NavigationEvent(frag, animation, true);
            FragmentNavigator.Companion.getInstance().navigateMainContent(navigationEvent);
        });

        // getView already returns the inflated layout here, so inflateUI does not take its early
        // return.
        this.inflateUI();

        Toolbar toolbar =  view.findViewById(R.id.toolbar);
        toolbar.setTitle(caseSummary.getReference());
        ToolbarExtensionsKt.setNavigationIconBack(toolbar, requireActivity(), null);
        // Items start with the visibility set in the menu XML; the two checks below can only hide
        // an item, never show one.
        toolbar.inflateMenu(R.menu.case_summary);

        Menu menu = toolbar.getMenu();
        this.setMenuItemEnabled(R.id.case_reopen, menu, this.showReopenCaseMenu());
        this.setMenuItemEnabled(R.id.case_assign, menu, this.showAssignCaseMenu());

        toolbar.setOnMenuItemClickListener(item -> {
            int menuItemId = item.getItemId();
            if (menuItemId == R.id.case_reopen) {
                this.showCaseReopenAlert();
                return true;
            } else if (menuItemId == R.id.case_assign) {
                // No assign request is sent for a case the current user already holds; a toast
                // says so and the click still counts as handled.
                if (caseSummary.isCaseAssignedToCurrentUser()) {
                    Toast.makeText(this.getContext(), this.getString(R.string.case_assigned_to_user), Toast.LENGTH_LONG).show();
                    return true;
                }
                this.showCaseAssignAlert();
                return true;
            }
            // Any other item ID is left unhandled.
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(requireContext());
        // Both receivers hear only in-app broadcasts, and only while the fragment is started, so a
        // dialog answer broadcast while stopped is not acted on.
        broadcaster.registerReceiver(photoUpdateReceiver, new IntentFilter("updateCasePhoto"));

        IntentFilter filter = new IntentFilter("broadcastAlertChoice");
        broadcaster.registerReceiver(alertBroadcastReceiver, filter);
    }

    @Override
    public void onStop() {
        // Unregisters the same two receivers registered in onStart, before super.onStop.
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(requireActivity());
        broadcaster.unregisterReceiver(photoUpdateReceiver);
        broadcaster.unregisterReceiver(alertBroadcastReceiver);
        super.onStop();
    }

    /**
     * Refreshes the case photo when the photo update broadcast is received.
     */
    private final BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view is null once it has been destroyed, in which case the broadcast is ignored;
            // otherwise the thumbnail is reloaded for the current summary.
            View view  = getView();
            if (view != null) {
                ImageView caseImageView = view.findViewById(R.id.fragment_case_details_image);
                if (caseImageView != null) {
                    new BaseImageUtil().getPhotoThumbnail(getContext(), caseSummary, caseImageView, true, null);
                }
            }
        }
    };

    /**
     * Inflates the UI of this screen.
     */
    private void inflateUI() {
        View view = this.getView();
        if (view == null) return;

        Context context = this.getContext();
        // Field definitions come from the screen definition, and dataMap supplies each field's
        // value keyed by field ID.
        List<FormField> fields = DynamicScreenLoader.read(SCREEN_ID).getFields();
        HashMap<String, String> dataMap = new HashMap<>();
        FormGenerator generator = new FormGenerator();

        // Fixed values go in first, so a dynamic data entry with the same field ID, for example
        // "status", overwrites the fixed value.
        dataMap.put("caseReference", caseSummary.getReference());
        dataMap.put("type", caseSummary.getType());
        DMLocation location = caseSummary.getLocation();
        // A missing location still adds the key, with a null address.
        dataMap.put("caseAddress", location != null ? location.getAddress() : null);
        dataMap.put("dateOpened", caseSummary.getDateOpened());
        dataMap.put("dateClosed", caseSummary.getDateClosed());
        dataMap.put("status", caseSummary.getStatus());
        dataMap.put("statusDate", caseSummary.getStatusDate());

        for (DynamicData data : caseSummary.getDynamicData()) {
            dataMap.put(data.getFieldID(), data.getValue());
        }

        LinearLayout fieldHolder = view.findViewById(R.id.fragment_dynamic_overlay_content);

        HashMap<String, DynamicScreenLoader.DataProvider> dataProviders = new HashMap<>();
        // The reference row becomes clickable only when the summary allows full case details; a
        // click asks the view model to load details by the case's SOR ID.
        dataProviders.put("caseReference", (row, field, value) -> {
            if (caseSummary.isViewFullCaseDetails()) {
                row.setOnRowClickListener(v -> this.viewModel.loadCaseDetails(fragmentUtil, caseSummary.getSORID()));
            }
        });

        LanbedexSharedPreferences pref = sharedPreferences;
        // Read once per form build and passed to the case worker formatting below.
        String currentUserId = pref.getCurrentAuthName();

        // Only two field IDs produce workers: "caseOwner" gives the single owner link's worker and
        // "assignedTo" gives one worker per assigned link; any other ID leaves the list empty and
        // the row unformatted.
        dataProviders.put("caseworker", (row, field, value) -> {
            List<CaseWorker> workerList =  new ArrayList<>();

            final String caseOwnerFieldID = "caseOwner";
            if ( field.getFieldID().equals(caseOwnerFieldID) ) {
                // The owner link is resolved inside a Transaction, and a null link yields no
                // worker.
                CaseWorker caseOwnerWorker = Transaction.get(() -> {
                    CaseWorkerLink caseWorkerLink = caseSummary.getCaseOwner();
                    return caseWorkerLink == null ? null : CaseWorkerDao.getInstance().read(caseWorkerLink.getWorkerID());
                });
                if (caseOwnerWorker != null) {
                    workerList.add(caseOwnerWorker);
                }
            }
            else if ( field.getFieldID().equals("assignedTo") ) {
                List<CaseWorker> assignedList = Transaction.get(() -> {
                    List<CaseWorkerLink> caseWorkerLinkList = caseSummary.getAssignedCaseWorkerLinks();
                    // A null link list leaves the row unformatted; otherwise each link is read by
                    // worker ID, keeping the links' order.
                    if (caseWorkerLinkList == null)
                    {
                        return null;
                    }

                    List<CaseWorker> caseWorkerList = new ArrayList<>();
                    CaseWorkerDao workerDao = CaseWorkerDao.getInstance();
                    for (CaseWorkerLink caseWorkerLink : caseWorkerLinkList) {
                        CaseWorker caseWorker = workerDao.read(caseWorkerLink.getWorkerID());
                        caseWorkerList.add(caseWorker);
                    }

                    return caseWorkerList;
                });
                if (assignedList != null) {
                    workerList.addAll(assignedList);
                }
            }

            if (!workerList.isEmpty()) {
                DynamicScreenLoader.formatCaseWorkerField(workerList, row, row.getValueView(), currentUserId, field);
            }
        });

        generator.addDataProviders(dataProviders);
        // Builds the rows into fieldHolder from the field list and dataMap; the progress indicator
        // is hidden only after this returns.
        generator.generateReadOnlyForm(fields, dataMap, fieldHolder, context, null);

        View progress = view.findViewById(R.id.fragment_dynamic_screen_progress);
        progress.setVisibility(View.GONE);
    }

    /**
     * Hides a menu item that is currently visible when the given visibility is false.
     */
    private void setMenuItemEnabled(int menuItemId, Menu menu, boolean visibility) {
        // Only hides: a missing or already hidden item is left alone, and true never makes a
        // hidden item visible.
        MenuItem menuItem = menu.findItem(menuItemId);
        if (menuItem != null  && menuItem.isVisible()) {
            menuItem.setVisible(visibility);
        }
    }

    /**
     * Is the menu for "Assign case" visible
     */
    private boolean showAssignCaseMenu() {
        // True only when the status is exactly "OPEN" and the preferences enable the assign menu;
        // a null or empty status gives false.
        return !StringUtil.isNullOrEmpty(caseSummary.getStatus()) && caseSummary.getStatus().equals(CASE_STATUS_OPEN) && sharedPreferences.showAssignCaseMenu();
    }

    /**
     * Is the menu for "Reopen case" visible
     */
    private boolean showReopenCaseMenu() {
        // True only when the status is exactly "CLOSED" and the preferences enable the reopen
        // menu; a null or empty status gives false.
        return !StringUtil.isNullOrEmpty(caseSummary.getStatus()) && caseSummary.getStatus().equals(CASE_STATUS_CLOSE) && sharedPreferences.showReopenCaseMenu();
    }

    /**
     * Sends the reopen request after the user confirmed "Reopen".
     */
    private void onCaseReopenClick() {
        Context context = this.getContext();
        View rootView = this.requireView();
        ProgressBar progress = rootView.findViewById(R.id.case_details_progress);

        // When offline, only a toast is shown and no request is sent.
        if (!ConnectionUtil.getInstance().isOnline()) {
            Toast.makeText(context, R.string.case_reopen_offline_message, Toast.LENGTH_SHORT).show();
        } else {
            // The current auth name is sent as the employee ID, together with the case's SOR ID.
            String employeeId = sharedPreferences.getCurrentAuthName();
            JSONCaseReopenRequest reopenRequest = new JSONCaseReopenRequest(employeeId, caseSummary.getSORID());
            // init rebinds the request util to this screen's context, the response handler and the
            // progress bar before every send, because the assign path sets it up the same way.
            serverRequestUtil.init(context, onServerResponse, progress, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.reopenCase(reopenRequest);
        }
    }

    /**
     * Sends the assign request after the user confirmed "Assign".
     */
    private void onCaseAssignClick() {
        Context context = this.getContext();
        View rootView = this.requireView();
        ProgressBar progress = rootView.findViewById(R.id.case_details_progress);

        if (!ConnectionUtil.getInstance().isOnline()) {
            Toast.makeText(context, R.string.case_assign_offline_message, Toast.LENGTH_SHORT).show();
        } else {
            String employeeId = sharedPreferences.getCurrentAuthName();
            // Same flow as reopen with an assign request; both responses reach onServerResponse.
            JSONCaseAssignRequest request = new JSONCaseAssignRequest(employeeId, caseSummary.getSORID());
            serverRequestUtil.init(context, onServerResponse, progress, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.assignCase(request);
        }
    }

    /**
     * Handles the server response when a case is reopen or assigned.
     */
    private final ServerResponse onServerResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult httpResult) {
            // Reopen and assign share this handler, so success handling is the same whichever
            // request was sent.
            if (httpResult.isSuccess()) {
                JSONObject json = httpResult.getJsonResponse();
                // The context the request was sent with, as the fragment may have left its activity.
                CasesLoader loader = new CasesLoader(serverRequestUtil.getContext(), null, sharedPreferences.getCurrentAuthName());
                // The returned case details are parsed and stored, then the stored case is read
                // back by the summary's SOR ID so navigation can use its internal ID.
                loader.parseCaseDetailsResponse(json);
                Case dbCase = Transaction.get(() -> {return CaseDao.getInstance().readAtMostOneBySORCaseID(caseSummary.getSORID());});
                // The case is saved either way; a user who left the screen is not taken to it.
                if (isAdded()) {
                    navigateToCase(dbCase);
                }

            } else {
                String responseErrorMessage = httpResult.getErrorMessage();
                boolean emptyBody = StringUtil.isNullOrEmpty(responseErrorMessage);
                // An error alert appears only when the fragment is visible and the server sent a
                // non-empty message; any other failure shows nothing.
                if (isVisible()) {
                    if (!emptyBody) {
                        new AlertUtil().showServerErrorAlert(getContext(), responseErrorMessage);
                    }
                }
            }
        }
    };

    /**
     * Shows confirmation dialog for reopening a case.
     */
    private void showCaseReopenAlert() {
        // The answer comes back through alertBroadcastReceiver under REOPEN_REQUEST_CODE, not
        // through a callback here.
        AlertDialogFragment.newInstance(requireContext(), REOPEN_REQUEST_CODE,
                R.string.case_reopen_confirmation_message, R.string.yes,
                R.string.no, null).show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * Shows confirmation dialog for assigning a case.
     */
    private void showCaseAssignAlert() {
        // The answer comes back through alertBroadcastReceiver under ASSIGN_REQUEST_CODE.
        AlertDialogFragment.newInstance(requireContext(), ASSIGN_REQUEST_CODE,
                R.string.case_assign_confirmation_message, R.string.yes,
                R.string.no, null).show(getChildFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * Handles the broadcast for results of alerts shown from this screen.
     */
    private final BroadcastReceiver alertBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a positive answer acts; a negative answer or an unknown code does nothing, and
            // an absent positive flag counts as false.
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean positiveButtonPressed = intent.getBooleanExtra("positiveButton", false);

            if (ASSIGN_REQUEST_CODE.equals(requestCode) && positiveButtonPressed) {
                onCaseAssignClick();
            } else if (REOPEN_REQUEST_CODE.equals(requestCode) && positiveButtonPressed) {
                onCaseReopenClick();
            }
        }
    };

    /**
     * Navigates to the case that has been downloaded. The case is received either when the case was
     * re-opened or assigned.
     *
     * @param uploadable the downloaded case
     */
    private void navigateToCase(Uploadable uploadable) {
        try {
            // The main activity is started fresh from the class named by mainScreenClass, with the
            // target screen and its arguments as extras.
            FragmentActivity activity = requireActivity();
            Class<?> mainActivityClass = Class.forName(mainScreenClass);
            Intent intent = new Intent(activity, mainActivityClass);

            String targetScreenID = fragmentUtil.getCaseScreenID();
            // The cases screen is preferred when the default menu has it, otherwise the clients
            // screen with this client preselected; with neither, nothing is started.
            if (hasNavigationItem("CASES")) {
                Bundle args = fragmentUtil.createViewCasesArguments(uploadable.getInternalID());
                intent.putExtra("navigateToScreen", targetScreenID);
                intent.putExtra("screenArguments", args);
                startActivity(intent);
                // After the main activity starts, the current activity is closed with a slide-out.
                ActivityNavigator.INSTANCE.slideOutActivity(activity);
            } else if (hasNavigationItem("CLIENTS")) {
                Bundle args = new Bundle();
                args.putString("initialSelectedClient", clientSorId);
                intent.putExtra("navigateToScreen", "CLIENTS");
                intent.putExtra("screenArguments", args);
                startActivity(intent);
                ActivityNavigator.INSTANCE.slideOutActivity(activity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when any default navigation item has exactly the given screen type; false when menuUtil
     * is null.
     */
    private boolean hasNavigationItem(String targetScreenID) {
        if (menuUtil != null) {
            List<NavigationItem> menuItems = menuUtil.getDefaultMenuItems(requireContext());
            int size = menuItems.size();
            for (int i = 0; i < size; i++) {
                NavigationItem menuItem = menuItems.get(i);
                if (menuItem.getScreenType().equals(targetScreenID)) return true;
            }
        }
        return false;
    }
}
