/*
 * Shows a read-only details tab for one case, rebuilt from a dynamic screen definition whenever
 * the tab is selected or a case-update broadcast arrives. Subclasses supply the case object
 * through setRelatableId and getRelatable, which onCreate calls in that order, and reload it in
 * refreshDataObject. redrawUI shows a spinner and starts inflateUI. inflateUI reads field
 * definitions, dynamic values and linked caseworkers on an IO thread, then posts to the main
 * thread to fill fixed fields, the photo and the clients and pass everything to FormGenerator.
 * Local broadcast receivers are registered only between onStart and onStop, and they trigger photo
 * reloads, redraws and subclass refreshCase calls.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.CaseWorkerLinkDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Subclasses choose the case type shown. They may also override the hooks getFormFieldValue,
 * isFixedField, getViewScreenId and getEditScreenId, whose defaults here return null, false and
 * the two screen ID constants.
 */
public abstract class CaseDetailsTabFragment extends BaseDetailTabFragment {
    /**
     * Field IDs from the screen definition that inflateUI's switch fills from the case itself
     * rather than from stored dynamic data. KEY_CASE_PHOTO instead drives the separate image view.
     */
    protected static final String KEY_CASE_REFERENCE = "reference";
    protected static final String KEY_CASE_ADDRESS = "address";
    protected static final String KEY_CASE_DATE_ASSIGNED = "dateAssigned";
    protected static final String KEY_CASE_NEXT_VISIT = "nextVisit";
    protected static final String KEY_CASE_PHOTO = "photo";
    /**
     * Default screen IDs passed to DynamicScreenLoader; getEditScreenId and getViewScreenId return
     * them unless overridden.
     */
    private static final String EDIT_SCREEN_ID = "edit_case_details";
    public static final String VIEW_SCREEN_ID = "view_case_details";

    protected static final String KEY_CASE_CLIENTS = "clients";
    /**
     * Serves both as the fragment argument read in onCreate and as the extra expected on
     * BROADCAST_CASE_REFRESH intents.
     */
    public static final String KEY_CASE_ID = "caseID";
    /**
     * Action strings for local broadcasts: a refresh broadcast goes to refreshCase with its case
     * ID, while an update broadcast only redraws.
     */
    public static final String BROADCAST_CASE_REFRESH = "broadcastCaseRefresh";
    public static final String BROADCAST_CASE_UPDATED = "CaseUpdated";
    protected static final String KEY_CASE_ADDITIONAL_INFO = "additionalInfo";
    private static final int MAP_ZOOM = 15;
    private static final int MAP_DISPLAY_DELAY = 200;

    /**
     * Filled by CaseDetailsTabFragment_MembersInjector.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Case object read by the receivers, by the IO-thread work and by the main-thread rendering in
     * inflateUI. It is assigned only in onCreate, so later refreshDataObject calls are seen here
     * only through that same object.
     */
    private VisitRelatable visitRelatable;
    @SuppressWarnings({"PMD.UnusedPrivateField", "unused"})
    private GoogleMap map;

    /**
     * Called from onCreate with the case ID argument before getRelatable, so getRelatable can
     * build the object for that ID.
     */
    protected abstract void setRelatableId(Long id);

    protected abstract VisitRelatable getRelatable();

    /**
     * Reloads the data object before the UI is rebuilt.
     */
    protected abstract void refreshDataObject();

    /**
     * If the argument bundle lacks KEY_CASE_ID, Bundle.getLong yields 0. With no bundle at all,
     * setRelatableId is never called before getRelatable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            setRelatableId(args.getLong(KEY_CASE_ID));
        }

        // Must follow setRelatableId so the relatable matches the requested case.
        visitRelatable = getRelatable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_case_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered here and removed in onStop, so broadcasts sent while the
        // fragment is stopped are missed.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireActivity());
        // The photo action is a literal string rather than one of the public constants, so senders
        // must use exactly this action.
        manager.registerReceiver(photoUpdateReceiver,
                new IntentFilter("updateCasePhoto")
        );
        manager.registerReceiver(caseUpdateReceiver,
                new IntentFilter(BROADCAST_CASE_UPDATED)
        );
        manager.registerReceiver(caseRefreshReceiver,
                new IntentFilter(BROADCAST_CASE_REFRESH)
        );
    }

    @Override
    public void onStop() {
        // Uses the same receiver instances as onStart, which is what lets LocalBroadcastManager
        // find and remove them.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireActivity());
        manager.unregisterReceiver(photoUpdateReceiver);
        manager.unregisterReceiver(caseUpdateReceiver);
        manager.unregisterReceiver(caseRefreshReceiver);
        super.onStop();
    }

    @NonNull
    protected abstract String getCaseWorkerRelatedType();

    private final BroadcastReceiver caseRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the extra is missing, so a refresh intent without a case ID
            // is ignored.
            long caseID = intent.getLongExtra(KEY_CASE_ID, -1L);
            if (caseID != -1L) {
                refreshCase(caseID);
            }
        }
    };

    private final BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view or the image view may be absent when the broadcast arrives, so both lookups
            // end early instead of failing.
            View view = getView();
            if (view == null) {
                return;
            }

            ImageView photo = view.findViewById(R.id.fragment_case_details_image);
            if (photo == null) {
                return;
            }

            // Reloads only the thumbnail and its content description, without rebuilding the form.
            ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
            BaseImageUtil imageUtil = new BaseImageUtil();
            imageUtil.getPhotoThumbnail(getContext(), imageRelatable, photo, true, null);
            updatePhotoContentDescription(imageRelatable, photo);
        }
    };

    private final BroadcastReceiver caseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every update broadcast redraws the case currently shown; the intent's extras are not
            // read.
            redrawUI();
        }
    };

    @Override
    public void onTabSelected() {
        redrawUI();
    }

    /**
     * Shows the progress bar before starting the asynchronous inflateUI, which hides it once the
     * form is built. Nothing happens when the view is gone.
     */
    protected void redrawUI() {
        View root = getView();
        if (root != null) {
            ((ProgressBar) root.findViewById(R.id.case_details_progress)).setVisibility(View.VISIBLE);
            inflateUI();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void inflateUI() {
        // The handler is bound to the main looper so the posted block can touch views while the
        // loading runs on an IO thread.
        Handler handler = new Handler(Looper.getMainLooper());
        if (getView() == null) {
            return;
        }
        DMExecutors.ioThread(() -> {
            // Reloads first so the field values, caseworker links and clients below reflect the
            // latest saved case.
            refreshDataObject();
            List<FormField> formFields = DynamicScreenLoader.read(getViewScreenId()).getFields();
            HashMap<String, String> dataMap = new HashMap<>();
            List<DynamicData> dynamicDataList = new ArrayList<>();
            // Dynamic values are keyed by field ID, and a later entry with the same ID overwrites
            // an earlier one. Case types that are not DynamicDataRelatable start with an empty
            // map.
            if (visitRelatable instanceof DynamicDataRelatable) {
                dynamicDataList.addAll(((DynamicDataRelatable) visitRelatable).getDynamicData());
            }
            for (DynamicData data : dynamicDataList) {
                dataMap.put(data.getFieldID(), data.getValue());
            }

            // Collects the caseworkers linked to this case's internal ID and related type, in link
            // order. A worker linked more than once appears once, using CaseWorker's equals for
            // the contains check. Example: links to workers 7, 3, 7 give [7, 3].
            List<CaseWorker> caseWorkers = Transaction.get(new Transaction.Getter<>() {
                @NonNull
                @Override
                public List<CaseWorker> get() throws Exception {
                    List<CaseWorkerLink> caseWorkerLinks = CaseWorkerLinkDao.getInstance()
                            .listByRelatedID(visitRelatable.getInternalID(), getCaseWorkerRelatedType());
                    List<CaseWorker> caseWorkers = new ArrayList<>();
                    CaseWorkerDao dao = CaseWorkerDao.getInstance();
                    for (CaseWorkerLink caseWorkerLink : caseWorkerLinks) {
                        CaseWorker worker = dao.read(caseWorkerLink.getWorkerID());
                        if (!caseWorkers.contains(worker)) {
                            caseWorkers.add(worker);
                        }
                    }
                    return caseWorkers;
                }
            });

            // Rendering must run on the main thread. The view is checked again because the
            // fragment may have lost it while the IO work ran.
            handler.post(() -> {
                View root = getView();
                if (root == null) {
                    return;
                }

                boolean isPhotoReferenced = false;
                Context context = requireContext();
                LinearLayout layout = root.findViewById(R.id.fragment_details_custom);
                // Clears the views from a previous draw so repeated redraws do not stack duplicate
                // fields.
                if (layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }

                // Fixed fields are written into dataMap after the dynamic values, so a fixed value
                // replaces any dynamic value with the same field ID.
                for (int i = 0; i < formFields.size(); i++) {
                    FormField field = formFields.get(i);
                    String fixedFieldID = field.getFieldID();
                    switch (fixedFieldID) {
                        case KEY_CASE_REFERENCE:
                            dataMap.put(fixedFieldID, visitRelatable.getReference());
                            break;
                        case KEY_CASE_ADDRESS:
                            dataMap.put(fixedFieldID, visitRelatable.getLocation().getAddress());
                            break;
                        // Date assigned and additional info take their values from the
                        // getFormFieldValue hook, which returns null unless a subclass overrides
                        // it.
                        case KEY_CASE_DATE_ASSIGNED:
                            dataMap.put(fixedFieldID, getFormFieldValue(field));
                            break;
                        case KEY_CASE_NEXT_VISIT:
                            dataMap.put(fixedFieldID, getNextVisitData());
                            break;
                        case KEY_CASE_ADDITIONAL_INFO:
                            dataMap.put(fixedFieldID, getFormFieldValue(field));
                            break;
                        // A photo field reveals the separate image container, attaches a
                        // GetPhotoListener to the image and loads the thumbnail. It also flags
                        // that a photo is shown, which affects the margin below.
                        case KEY_CASE_PHOTO:
                            isPhotoReferenced = true;
                            ImageRelatable imageRelatable = visitRelatable.getImageRelatable();
                            ImageView image = root.findViewById(R.id.fragment_case_details_image);
                            root.findViewById(R.id.case_details_image_container)
                                    .setVisibility(View.VISIBLE);
                            image.setOnClickListener(
                                    new GetPhotoListener(getActivity(),
                                            visitRelatable.getImageRelatable(),
                                            1, true));
                            BaseImageUtil photoUtil = new BaseImageUtil();
                            photoUtil.getPhotoThumbnail(context, imageRelatable, image, true, null);
                            updatePhotoContentDescription(imageRelatable, image);
                            break;
                        // Other field IDs take their value from getFormFieldValue only when
                        // isFixedField accepts them; otherwise the dynamic value, if any, stays.
                        default:
                            if (isFixedField(field)) {
                                dataMap.put(fixedFieldID, getFormFieldValue(field));
                            }
                    }
                }

                FormGenerator formGenerator = new FormGenerator();
                Map<String, DynamicScreenLoader.DataProvider> dataProviders = new HashMap<>();
                // The photo field still reaches FormGenerator, so this provider hides its
                // generated view and the photo is not shown twice.
                dataProviders.put(KEY_CASE_PHOTO, (view, field, value) -> view.setVisibility(View.GONE));
                formGenerator.addDataProviders(dataProviders);
                formGenerator.setCaseWorkers(caseWorkers);
                // Clients are read in a second transaction, here on the main thread and sorted by
                // age. Cases that are not ClientRelatable get an empty list.
                List<Client> displayClients = Transaction.get(new Transaction.Getter<>() {
                    @NonNull
                    @Override
                    public List<Client> get() throws Exception {
                        List<Client> clients = new ArrayList<>();
                        if (visitRelatable instanceof ClientRelatable) {
                            // Clients sorted by age
                            clients.addAll(ClientUtil.sortClientsByAge(((ClientRelatable) visitRelatable)
                                            .getClients())
                            );
                        }
                        return clients;
                    }
                });

                formGenerator.updateClients(displayClients);
                formGenerator.generateReadOnlyForm(formFields, dataMap, layout,
                        requireContext(), null);

                // When no photo field was drawn, the form layout gets a top margin of card_padding
                // instead.
                if (!isPhotoReferenced) {
                    int marginTop = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
                    ((LinearLayout.LayoutParams) layout.getLayoutParams())
                            .setMargins(0, marginTop, 0, 0);
                }

                hideLoading(root);
            });
        });
    }

    private void hideLoading(View root) {
        root.findViewById(R.id.case_details_progress).setVisibility(View.GONE);
    }

    /**
     * Hook for subclass-computed field values. The default null leaves those dataMap entries null.
     */
    protected String getFormFieldValue(FormField field) {
        return null;
    }

    /**
     * Hook that marks extra field IDs whose value comes from getFormFieldValue in inflateUI's
     * default branch.
     */
    protected boolean isFixedField(FormField field) {
        return false;
    }

    /**
     * Chooses the accessibility description. When both the full-size and thumbnail file names are
     * null or empty, the image is described with the save-photo text; otherwise it gets the case
     * photo header.
     */
    private void updatePhotoContentDescription(ImageRelatable imageRelatable, ImageView photo) {
        String fullSizePhoto = imageRelatable.getFullPhotoFileName();
        String thumbnail = imageRelatable.getThumbnailPhotoFileName();
        if (StringUtil.isNullOrEmpty(fullSizePhoto)
                && StringUtil.isNullOrEmpty(thumbnail)) {
            photo.setContentDescription(getString(R.string.save_case_photo));
        } else {
            photo.setContentDescription(getString(R.string.case_photo_header));
        }
    }

    protected abstract void refreshCase(long caseID);

    /**
     * Screen definition read in inflateUI; subclasses may point to another screen.
     */
    protected String getViewScreenId() {
        return VIEW_SCREEN_ID;
    }

    /**
     * No click listener is supplied here, even when getFABIcon returns the edit icon.
     */
    @Override
    protected View.OnClickListener getFABClickListener() {
        return null;
    }

    /**
     * Returns the edit icon only when the edit screen exists and has at least one non-hidden
     * field. For example, fields [hidden, visible] give ic_edit, while a missing screen or
     * all-hidden fields give 0.
     */
    @Override
    protected int getFABIcon() {
        // If there are unhidden fields in edit ui, add edit fab
        DynamicScreenData data = DynamicScreenLoader.readIfExists(getEditScreenId());
        List<FormField> editableFields = (data == null) ? new ArrayList<>() : data.getFields();

        for (FormField field : editableFields) {
            if (!field.isHidden()) {
                return R.drawable.ic_edit;
            }
        }
        return 0;
    }

    protected String getEditScreenId() {
        return EDIT_SCREEN_ID;
    }

    /**
     * Builds the next-visit line from the detail_next_visit string, filled with a day and a time
     * range. With no start date it uses the next_visit_empty text and an empty range. A start with
     * no end gives the formatted day and an empty range. When both start and end are present, the
     * formatted range is added.
     */
    private String getNextVisitData() {
        Date date = visitRelatable.getNextVisitStartDateTime();
        String day;
        String timeRange = "";
        if (date == null) {
            day = getString(R.string.next_visit_empty);
        } else {
            day = DateUtil.getSystemFormattedHumanReadableDate(getContext(), date);
            if (visitRelatable.getNextVisitStartDateTime() != null
                    && visitRelatable.getNextVisitEndDateTime() != null) {
                long startTime = visitRelatable.getNextVisitStartDateTime().getTime();
                long endTime = visitRelatable.getNextVisitEndDateTime().getTime();
                timeRange = new DateUtil().getFormattedTimeRange(requireContext(), startTime, endTime);
            }
        }
        return getString(R.string.detail_next_visit, day, timeRange);
    }
}
