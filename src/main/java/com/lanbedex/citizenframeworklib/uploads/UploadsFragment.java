/*
 * Lists upload records from the citizen data access layer, asking it to load from the server and
 * reading its current list for display. A floating button opens the upload screen when the device
 * is online or local-data mode is on. The hideFAB argument both hides that button and turns off
 * the informational panel. While resumed, the fragment hands its adapter to the download manager
 * and listens for local broadcasts about finished and stopped downloads; onPause undoes both, so
 * the two methods must stay paired.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;

import java.util.List;

import javax.inject.Inject;

public class UploadsFragment extends BaseDMListFragment<UploadsAdapter, UploadData> {

    /**
     * Argument key read by isFabVisible and isInformationalEnabled; missing arguments or a missing
     * key count as not hidden.
     */
    protected static final String HIDE_FAB = "hideFAB";
    public static final String INFORMATIONAL_KEY = "uploads";

    private UploadsAdapter adapter;

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public boolean isFragmentRefreshable() {
        return true;
    }

    /**
     * hideFAB is kept in the arguments bundle rather than a field, so the value survives the
     * fragment being recreated.
     */
    @NonNull
    public static UploadsFragment newInstance(boolean hideFAB) {
        UploadsFragment fragment = new UploadsFragment();
        Bundle args = new Bundle();
        args.putBoolean(HIDE_FAB, hideFAB);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // citizenDataAccess stays unset until this line has run.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }

    /**
     * The button shows only when data has loaded, the uploads-screen FAB is not disabled in
     * preferences, and hideFAB is not true. Example: loaded and not disabled with hideFAB=true
     * gives false; the same with no arguments gives true.
     */
    @Override
    public boolean isFabVisible() {
        if (isDataLoaded() && !new CitizenSharedPreferences(requireContext()).isDisableUploadsScreenFab()) {
            Bundle args = getArguments();
            if (args == null) {
                return true;
            } else {
                return !args.getBoolean(HIDE_FAB, false);
            }
        }
        return false;
    }

    @Override
    public int getFABIconResID() {
        return R.drawable.ic_add;
    }

    @Override
    public String getFABContentDescription() {
        // Falls back to an empty string when the fragment or its context is no longer valid, since
        // getString needs an attached context.
        if (ViewUtil.isValidFragment(this) && ViewUtil.isValidContext(getContext())) {
            return getString(R.string.uploads_fab);
        }
        return "";
    }

    @Override
    public void onFABClick(View view) {
        // Local-data mode lets the upload screen open without a connection; otherwise, when
        // offline, a long toast is shown instead.
        if (ConnectionUtil.getInstance().isOnline() || BootstrapProperties.getInstance().useLocalData()) {
            UploadsActivity.launchUploadsActivity(this);
        } else {
            Toast.makeText(getContext(), R.string.uploads_offline_error, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void loadDataFromServer(boolean useLocalDataOnError) {
        // When falling back to local data on error, null is passed in place of the progress bar.
        ProgressBar progressBar = useLocalDataOnError ? null : getProgressBar();
        citizenDataAccess.loadUploads(useLocalDataOnError, progressBar);
    }

    @Override
    public List<UploadData> getDataListToDisplay() {
        return citizenDataAccess.listUploads();
    }

    @Override
    public UploadsAdapter initAdapter() {
        adapter = new UploadsAdapter(getActivity(), shouldShowRequiredDocumentCategory());
        return adapter;
    }

    @Override
    public String getBroadcastAction() {
        return "UploadsLoaded";
    }

    @Override
    protected String getEmptyText()
    {
        return getString(R.string.uploads_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    /**
     * Always true here; a subclass can override it to change what every row shows, because the
     * value is passed to the adapter in initAdapter.
     */
    protected boolean shouldShowRequiredDocumentCategory() {
        return true;
    }

    @Override
    protected boolean isInformationalEnabled() {
        Bundle args = getArguments();
        // The panel is enabled only when hideFAB is absent or false and the parent class also
        // allows it.
        return (args == null || !args.getBoolean(HIDE_FAB)) && super.isInformationalEnabled();
    }

    @Override
    public void handleOnResume() {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        // The download manager holds this adapter only between here and onPause, where it is set
        // back to null.
        DocumentDownloadManager.getInstance().setAdapter(adapter);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        // Both receivers are registered on every resume and unregistered in onPause, which keeps
        // the registrations balanced.
        broadcastManager.registerReceiver(documentDownloadedReceiver, new IntentFilter("documentDownloaded"));
        broadcastManager.registerReceiver(downloadStopReceiver, new IntentFilter("downloadStop"));
        // The list refresh and the rating check run only once the uploads screen has been marked
        // loaded.
        if (ScreenManager.isScreenLoaded("UPLOADS")) {
            if (ViewUtil.isValidFragment(this)) {
                // adapter is null until initAdapter has run. After that, the latest list from the
                // data layer is submitted and the same list drives the empty state.
                if (adapter != null) {
                    createAdapter();
                    List<UploadData> uploads = getDataListToDisplay();
                    adapter.submitList(uploads);
                    setAdapter(adapter);
                    updateEmptyState(uploads);
                }
            }

            int minUploadsForRating = sharedPreferences.getMinUploadsForRating();
            int uploadCount = sharedPreferences.getUploadCount();
            FragmentActivity mActivity = getActivity();

            // Example: with a minimum of 5, a count of 5, a host that is an InformationalContainer
            // and the last upload marked successful, the flag is cleared and then the rating
            // prompt is offered. Clearing it first means a later resume does not prompt again for
            // the same upload.
            if (uploadCount >= minUploadsForRating && mActivity instanceof InformationalContainer && sharedPreferences.isLastUploadSuccess()) {
                sharedPreferences.setLastUploadSuccess(false);
                AppRatingsController.showAppRatingsInformationalIfNeeded(mActivity);
            }
        }
    }

    @Override
    public String getName() {
        return "Uploads";
    }

    @Override
    protected String getScreenID() {
        return "UPLOADS";
    }

    @Override
    public void onPause() {
        super.onPause();
        DocumentDownloadManager.getInstance().setAdapter(null);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(documentDownloadedReceiver);
        broadcastManager.unregisterReceiver(downloadStopReceiver);
    }

    /**
     * Ignores broadcasts for other downloadable types. For an upload it reloads the list and then
     * shares the downloaded file, using the name, extension and title carried in the intent.
     */
    private final BroadcastReceiver documentDownloadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DocumentDownloadManager.Downloadable.DownloadableType downloadableType = (DocumentDownloadManager.Downloadable.DownloadableType) intent.getSerializableExtra("downloadableType");
            if (DocumentDownloadManager.Downloadable.DownloadableType.UPLOAD == downloadableType) {
                loadList();
                String fileName = intent.getStringExtra("documentFileName");
                String documentExtension = intent.getStringExtra("documentExtension");
                String documentTitle = intent.getStringExtra("documentTitle");
                SelfServiceFileCacheUtil.getInstance().shareInternalFile(getActivity(), fileName, documentExtension, documentTitle);
            }
        }
    };

    /**
     * Redraws every row after a download is stopped.
     */
    private final BroadcastReceiver downloadStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };
}
