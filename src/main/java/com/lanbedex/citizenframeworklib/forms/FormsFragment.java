/*
 * Shows the stored forms of one type as a list, reloads them from the server, and lets the user
 * start a new form from the floating button or delete one from a row. Deleting runs as a chain: a
 * row's delete button opens a confirmation dialog, and the answer comes back as a local broadcast.
 * The receiver then either deletes the stored record at once or sends a server delete whose
 * asynchronous reply triggers the local delete. The record's ID and kind are kept in fields
 * between the confirmation and that reply.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout;
import com.lanbedex.dm.framework.views.ScreenBlocker;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class FormsFragment extends BaseDMListFragment<FormAdapter, FormInstanceListRow> {

    /**
     * Prefix for the informational key; getInformationalKey appends the type, giving "formsFORM"
     * for the default type, while getName returns the prefix alone.
     */
    public static final String INFORMATIONAL_KEY = "forms";
    /**
     * Request code given to the delete dialog; the receiver acts only on choice broadcasts
     * carrying this exact code, so answers from other dialogs are ignored.
     */
    private static final String FORM_DELETE_REQUEST_CODE = "FormsFragment_delete";
    /**
     * Bundle key for the row's internal ID, carried through the dialog extras and back to the
     * receiver.
     */
    private static final String FORM_INSTANCE_ID = "formInstanceID";
    /**
     * Bundle key for whether the row is a CitizenFormInstance, read from CitizenFormInstanceDao,
     * or a submitted form, read from SubmittedFormDao.
     */
    private static final String IS_DELETED_FORM_EDITABLE = "isDeletedFormEditable";
    /**
     * Minimum gap in milliseconds between handled FAB taps: a tap 300 ms after the previous one is
     * ignored, and one 500 ms or more after it is handled.
     */
    private static final int CLICK_TIME_STAMP = 500; /*used to track each double click on Add Form button*/

    /**
     * These fields stay null until onCreate runs the injection.
     */
    @Inject
    protected CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    AnalyticsTracker analyticsTracker;

    private FormAdapter formAdapter;
    /**
     * Time of the previous FAB tap in milliseconds; -1 means no tap yet, so the first tap is
     * always handled.
     */
    private long lastClickTimeStamp = -1;
    /**
     * Set by the delete receiver and read again by inProgressFormDeleteResponse, because the
     * server reply carries no record ID; the reply deletes whatever these fields hold when it
     * arrives.
     */
    private long deletedFormID;
    private boolean isDeletedFormEditable;

    /**
     * Any formType other than "FORM" or "APPLICATION" is counted as a report. For a form of
     * analytics type X this sends "Form_Deleted_All" with "lanbedex_formType" = X, then
     * "Form_Deleted_X".
     */
    public static void trackFormDeleted(AnalyticsTracker analyticsTracker, String analyticsFormType, String formType) {
        // For "APPLICATION" the events are "Application_Deleted_All", with key
        // "lanbedex_applicationType", and then "Application_Deleted_" plus the analytics type.
        final String container;
        final String lowerCaseContainer;
        if ("FORM".equals(formType)) {
            container = "Form";
            lowerCaseContainer = "form";
        } else if ("APPLICATION".equals(formType)) {
            container = "Application";
            lowerCaseContainer = "application";
        } else {
            container = "Report";
            lowerCaseContainer = "report";
        }

        final Bundle properties = new Bundle();
        properties.putString("lanbedex_" + lowerCaseContainer + "Type", analyticsFormType);
        analyticsTracker.trackEvent(container + "_Deleted_All", properties);
        analyticsTracker.trackEvent(container + "_Deleted_" + analyticsFormType, new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens only after super.onCreate, so nothing that runs earlier may use the
        // injected fields.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void loadDataFromServer(boolean isRefreshing) {
        // During a swipe refresh no progress bar is passed to loadForms; otherwise the fragment's
        // own bar is passed.
        ProgressBar progressBar = isRefreshing ? null : getProgressBar();
        citizenDataAccess.loadForms(getScreenID(), isRefreshing, progressBar);

        // The blocker shown here is hidden again in onEndDataRefresh; if there is no view yet,
        // nothing is shown.
        final View view = getView();
        if (view != null) {
            ScreenBlocker screenBlocker = view.findViewById(R.id.fragment_screen_blocker);
            screenBlocker.show();
        }
    }

    @Override
    public List<FormInstanceListRow> getDataListToDisplay() {
        return citizenDataAccess.listForms(getType());
    }

    @Override
    public FormAdapter initAdapter() {
        // Builds the delete confirmation: the row's internal ID and its kind go into the dialog
        // extras and return in the broadcast handled by formAlertChoiceReceiver.
        final FormAdapter.OnDeleteClickListener onDeleteClickListener = row -> {
            final Bundle extras = new Bundle();
            extras.putLong(FORM_INSTANCE_ID, row.getInternalID());
            extras.putBoolean(IS_DELETED_FORM_EDITABLE, row instanceof CitizenFormInstance);

            String title;
            String body;

            // Only FORM, REPORT and APPLICATION have dialog texts; for any other value of getType,
            // tapping delete throws.
            switch (getType()) {
                case "FORM":
                    title = getString(R.string.form_delete_alert_title);
                    body = getString(R.string.form_delete_alert_body);
                    break;
                case "REPORT":
                    title = getString(R.string.report_delete_alert_title);
                    body = getString(R.string.report_delete_alert_body);
                    break;
                case "APPLICATION":
                    title = getString(R.string.application_delete_alert_title);
                    body = getString(R.string.application_delete_alert_body);
                    break;
                default:
                    throw new RuntimeException("Invalid form type: " + getType());
            }

            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                    FORM_DELETE_REQUEST_CODE,
                    title,
                    body,
                    getString(R.string.form_delete_alert_yes),
                    getString(R.string.form_delete_alert_no),
                    true,
                    extras);

            //noinspection ConstantConditions
            alertDialogFragment.show(getChildFragmentManager(), AlertDialogFragment.TAG);
        };

        // The last argument answers false only while a swipe layout exists and is refreshing, and
        // true otherwise, including when there is no layout.
        formAdapter = new FormAdapter(requireActivity(), showFormDateTime(), analyticsTracker, onDeleteClickListener,
                fileCacheUtil, () -> {
            EmptyViewSwipeRefreshLayout layout = getSwipeRefreshLayout();
            return layout == null || !layout.isRefreshing();
        });
        return formAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only between onStart and onStop, so a dialog answer broadcast
        // while the fragment is stopped is not handled.
        final IntentFilter filter = new IntentFilter("broadcastAlertChoice");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(formAlertChoiceReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(formAlertChoiceReceiver);
        super.onStop();
    }

    private final BroadcastReceiver formAlertChoiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a positive answer to FORM_DELETE_REQUEST_CODE acts; if the extras bundle is
            // missing, an empty one is used, which gives ID -1 and the submitted-form kind.
            final String requestCode = intent.getStringExtra("alertRequestCode");

            if (FORM_DELETE_REQUEST_CODE.equals(requestCode)) {
                boolean positiveButton = intent.getBooleanExtra("positiveButton", false);
                if (positiveButton) {
                    Bundle extras = intent.getBundleExtra("alertExtras");
                    if (extras == null) {
                        extras = new Bundle();
                    }

                    deletedFormID = extras.getLong(FORM_INSTANCE_ID, -1);
                    isDeletedFormEditable = extras.getBoolean(IS_DELETED_FORM_EDITABLE, false);

                    // A one-element array lets the anonymous Getter pass the analytics type out;
                    // it is set only for editable instances, so for submitted forms null goes to
                    // trackFormDeleted.
                    final String[] analyticsType = new String[] { null };
                    // The record is read first to get its server ID; the analytics events below
                    // are sent before any delete, whichever path follows.
                    final FormInstanceListRow instance = Transaction.get(new Transaction.Getter<FormInstanceListRow>() {
                        @Override
                        public FormInstanceListRow get() throws Exception {
                            if (isDeletedFormEditable) {
                                final CitizenFormInstance formInstance = CitizenFormInstanceDao.getInstance().read(deletedFormID);
                                analyticsType[0] = CitizenFormInstanceActivity.getAnalyticsFormType(formInstance.getCaseFormType());
                                return formInstance;
                            } else {
                                return SubmittedFormDao.getInstance().read(deletedFormID);
                            }
                        }
                    });
                    final String formType = getType();
                    trackFormDeleted(analyticsTracker, analyticsType[0], formType);

                    // A server delete is needed only when the record has a server ID and this type
                    // does not use local forms; otherwise the record is deleted locally at once.
                    if (!StringUtil.isNullOrEmpty(instance.getSORID()) &&
                            !CitizenFormInstanceActivity.useLocalForms(getType(), sharedPreferences)) {
                        // If the form instance has an id it needs to be deleted on the server
                        if (ConnectionUtil.getInstance().isOnline()) {
                            String applicationId = null;
                            String reportId = null;
                            String formId = null;

                            // Exactly one of the three IDs is filled, chosen by type; any type
                            // other than APPLICATION or REPORT sends the ID as formId.
                            if ("APPLICATION".equals(formType)) {
                                applicationId = instance.getSORID();
                            } else if ("REPORT".equals(formType)) {
                                reportId = instance.getSORID();
                            } else {
                                formId = instance.getSORID();
                            }

                            final JSONDeleteFormRequest request = new JSONDeleteFormRequest(formId, applicationId,
                                    reportId);
                            // The reply goes to inProgressFormDeleteResponse, which deletes the
                            // local record only after a successful reply.
                            serverRequestUtil.init(requireContext(), inProgressFormDeleteResponse, null,
                                    HTTPExecutionMode.ASYNCHRONOUS);
                            serverRequestUtil.sendDeleteFormRequest(request, formType);
                        } else {
                            // When offline, only an alert is shown and no record is deleted.
                            AlertUtil alertUtil = new AlertUtil();
                            alertUtil.showNotificationAlert(requireContext(),
                                    getString(R.string.delete_form_offline),
                                    getString(R.string.ok));
                        }
                    } else {
                        deleteForm(deletedFormID, isDeletedFormEditable);
                    }
                }
            }
        }
    };

    private void deleteForm(final long formInstanceID, final boolean isDeletedFormEditable) {
        // Reads the record by ID from the DAO that matches its kind and deletes it, all inside one
        // transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                if (isDeletedFormEditable) {
                    CitizenFormInstanceDao dao = CitizenFormInstanceDao.getInstance();
                    CitizenFormInstance formInstance = dao.read(formInstanceID);
                    dao.delete(formInstance);
                } else {
                    SubmittedFormDao dao = SubmittedFormDao.getInstance();
                    SubmittedForm form = dao.read(formInstanceID);
                    dao.delete(form);
                }
            }
        });

        // Applications and forms fire a refresh trigger event; REPORT and any other type fire
        // none.
        switch (getType()) {
            case "APPLICATION":
                ScreenRefreshManager.handleRefreshTriggerEvent("APP_DELETED");
                break;
            case "FORM":
                ScreenRefreshManager.handleRefreshTriggerEvent("FORM_DELETED");
                break;
        }

        // If the refresh manager marks this screen as needing a refresh, the list is loaded from
        // the server with the progress bar; otherwise only the stored list is shown again.
        if (ScreenRefreshManager.needsRefresh(getScreenID())) {
            loadDataFromServer(false);
        } else {
            loadList();
        }
    }

    /**
     * A delete counts as done only when the result succeeds and carries a JSON body; a failure
     * that is a user error or has no message is dropped silently, and the record stays.
     */
    private final ServerResponse inProgressFormDeleteResponse = result -> {
        JSONObject json = result.getJsonResponse();
        if (result.isSuccess() && json != null) {
            deleteForm(deletedFormID, isDeletedFormEditable);
        } else if (!result.isUserError() && !StringUtil.isNullOrEmpty(result.getErrorMessage())) {
            final String errorMessage = result.getErrorMessage();
            AlertUtil alertUtil = new AlertUtil();
            alertUtil.showNotificationAlert(requireContext(), errorMessage, getString(R.string.ok));
        }
    };

    @Override
    public String getBroadcastAction() {
        // The key of the broadcast that CitizenDataAccess sends when forms for this screen ID are
        // loaded, here for "FORMS".
        return CitizenDataAccess.getFormsLoadedBroadcastKey(getScreenID());
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY + getType();
    }

    @Override
    public String getName() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public String getFABContentDescription() {
        return getString(R.string.add_form);
    }

    @Override
    public boolean isFabVisible() {
        // The FAB is hidden when there is no usable context, when forms need a connected account
        // and none is connected, or when the type has no form definitions.
        Context context = getContext();
        if (!ViewUtil.isValidContext(context)) {
            return false;
        }
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
        if (sharedPreferences.isFormsRequireConnectedAccount()) {
            if (!isAccountConnected()) {
                return false;
            }
        }
        return hasFormDefinitions();
    }

    public boolean hasFormDefinitions() {
        // The definition check runs inside a Transaction, like the other FormsLoader reads in this
        // class.
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                return FormsLoader.hasFormDefinitions(getType());
            }
        });
    }

    @Override
    protected int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    protected void onFABClick(View fabView) {
        // Taps closer than CLICK_TIME_STAMP to the previous tap are ignored; the timestamp is
        // updated on every tap, so a run of quick taps stays ignored until a 500 ms pause.
        final long now = new Date().getTime();
        if (lastClickTimeStamp == -1 || now - lastClickTimeStamp >= CLICK_TIME_STAMP) {
            sharedPreferences.setForceFormsRefresh(getType(), false);

            // See if there's exactly one valid form type and it has no description. For
            // that case the form is opened directly.
            final List<CaseFormType> formTypes = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
                @Override
                public List<CaseFormType> get() throws Exception {
                    return FormsLoader.listValidCaseFormTypes(getType());
                }
            });

            // With two or more types, or none at all, the type chooser opens; with one type that
            // has a description text, the chooser opens as well.
            boolean directCall = formTypes.size() == 1;
            if (directCall) {
                for (CaseFormType formType : formTypes) {
                    if (!StringUtil.isNullOrEmpty(formType.getDescriptionText())) {
                        directCall = false;
                        break;
                    }
                }
            }

            if (directCall) {
                final CaseFormType formType = formTypes.get(0);
                // Reuses the new-form click listener with the fragment's progress bar and triggers
                // it with the fragment's root view.
                CitizenNewFormClickListener listener = new CitizenNewFormClickListener(requireActivity(), formType,
                        getProgressBar(), null);
                listener.onClick(requireView());
            } else {
                CitizenFormTypesActivity.launch(requireContext(), getType(), getTypesScreenTitle());
            }
        }
        lastClickTimeStamp = now;
    }

    /**
     * Title of the type chooser screen opened by onFABClick.
     */
    protected String getTypesScreenTitle() {
        return getString(R.string.activity_label_type_forms);
    }

    /**
     * Read only in initAdapter, so a different value takes effect only when the adapter is built.
     */
    protected boolean showFormDateTime() {
        return false;
    }

    @Override
    public void handleRefreshOnResume() {
        final String formType = getType();
        // The first resume does nothing; on later ones only the first matching branch runs: forced
        // online refresh, then screen needing refresh, then forced local refresh.
        if (firstResume) {
            firstResume = false;
        } else if (allowShowData() && sharedPreferences.getForceFormsRefreshOnline(formType)) {
            // Check if this fragment needs to reload the latest forms/apps/reports from the server.
            EmptyViewSwipeRefreshLayout emptyViewSwipeRefreshLayout = getSwipeRefreshLayout();
            if (emptyViewSwipeRefreshLayout != null) {
                // The swipe spinner is turned on because the call below passes isRefreshing as
                // true, so loadForms gets no progress bar.
                emptyViewSwipeRefreshLayout.setRefreshing(true);
            }
            loadDataFromServer(true);
            // The flag is cleared once the load has started, so each setting of it forces one
            // online reload.
            sharedPreferences.setForceFormsRefreshOnline(formType, false);
        } else if (allowShowData() && ScreenRefreshManager.needsRefresh(getScreenID())) {
            loadDataFromServer(false);
        } else if (sharedPreferences.getForceFormsRefresh(formType)) {
            // Checks if this fragment needs to refresh to show latest forms/apps/reports
            loadList();
            sharedPreferences.setForceFormsRefresh(formType, false);
        }
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.forms_empty_body);
    }

    /**
     * The type drives dialog texts, analytics names, preference flags, FormsLoader queries and the
     * server delete ID; an override must return FORM, REPORT or APPLICATION, or the delete dialog
     * throws.
     */
    protected String getType() {
        return "FORM";
    }

    protected void updateEmptyState(CaptionView emptyCaptionView) {
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    protected boolean requiresConnectedAccount() {
        // Reads the same preference as isFabVisible, through a new CitizenSharedPreferences built
        // from the context rather than the injected one.
        return new CitizenSharedPreferences(requireContext()).isFormsRequireConnectedAccount();
    }

    @Override
    protected String getScreenID() {
        // Screen ID used for the refresh manager checks and for the forms-loaded broadcast key.
        return "FORMS";
    }

    @Override
    protected void onEndDataRefresh() {
        // The superclass runs first; then the blocker shown by loadDataFromServer is hidden, and
        // if there is no view it stays as it is.
        super.onEndDataRefresh();

        final View view = getView();
        if (view != null) {
            ScreenBlocker screenBlocker = view.findViewById(R.id.fragment_screen_blocker);
            screenBlocker.hide();
        }
    }
}
