/*
 * Details tab for a single case. It renders a dynamic screen from the case's field map and can
 * show an informational banner kept per case in CitizenSharedPreferences. Only the screen ID and
 * case ID travel in the arguments, and the case is re-read from CSEDataAccessUtil on create and
 * after each successful "CaseDetailsLoaded" broadcast. When details are missing and the device is
 * online, loadScreen starts a download instead of rendering. The receiver later repeats the read
 * and the render. After a render, the banner state is refreshed on a short delay, and a
 * "broadcastInformationalChange" broadcast is sent.
 */
package com.lanbedex.cseselfservicelib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.InformationalScreen;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;
import com.lanbedex.dm.framework.views.informational.InformationalView;

import java.util.HashMap;

public class CaseInfoFragment extends DynamicScreenFragment implements InformationalContainer, InformationalScreen {
    private static final String CASE_ID = "caseID";
    /**
     * Milliseconds to wait before the stored banner is shown once updateInformational has run.
     */
    private static final int INFORMATIONAL_DELAY = 800;
    /**
     * Used both as the expand and collapse animation time and as the delay between rendering the
     * screen and updateInformational.
     */
    private static final int INFORMATIONAL_ANIMATION_DURATION = 200;

    private CaseData caseData;
    /**
     * Set in onStop when details were still missing, so onStart reads and renders the case again.
     */
    private boolean reloadOnStart;

    private InformationalView informationalView;
    private InformationalView.InformationalListener informationalListener;
    /**
     * Remembered so toggleInformational can show the last text again after a hide.
     */
    private String currentInformationalText;

    public CaseInfoFragment() {
    }

    /**
     * The CaseData object itself is not stored. onCreate reads the case again by ID, so the
     * fragment can be recreated from its arguments alone.
     */
    public static CaseInfoFragment newInstance(CaseData caseData) {
        CaseInfoFragment caseInfoFragment = new CaseInfoFragment();

        Bundle b = new Bundle();
        b.putString(DynamicScreenFragment.Companion.getSCREEN_ID(), caseData.getDetailsScreenID());
        b.putString(CASE_ID, caseData.getCaseID());
        caseInfoFragment.setArguments(b);

        return caseInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the arguments lack the case ID, so the fragment must be created through
        // newInstance.
        loadCase();
    }

    @Override
    public void inflateAdditionalMenus(Menu menu) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        informationalView = view.findViewById(R.id.fragment_list_informational);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected HashMap<String, String> getDefaultData() {
        // Supplies the case's fields to the dynamic screen as a string map.
        return caseData.toMap();
    }

    private void loadCase() {
        Bundle b = getArguments();
        if (b == null || !b.containsKey(CASE_ID)) {
            throw new RuntimeException("CaseID required");
        }

        String caseID = b.getString(CASE_ID);
        // Reads the stored copy every time, so a call after the details broadcast picks up the
        // newly saved details.
        caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
    }

    @Override
    public void loadScreen() {
        // No rendering at all if the stored case could not be read.
        if (caseData == null) {
            return;
        }

        // Offline, the screen renders with whatever data is stored. Online with details missing,
        // it only starts the download and returns. The success broadcast then calls loadCase and
        // loadScreen, and this time the else branch runs.
        if (!caseData.isDetailsLoaded() && ConnectionUtil.getInstance().isConnected()) {
            ProgressBar progressBar = requireView().findViewById(R.id.fragment_dynamic_screen_progress);
            CSEDataAccessUtil.getInstance().loadCaseDetails(caseData, progressBar);
        } else {
            super.loadScreen();
            // Rendering comes first, and the banner update follows 200 ms later on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> updateInformational(), INFORMATIONAL_ANIMATION_DURATION);
        }
    }

    private final BroadcastReceiver caseDetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "success" extra counts as a failure and is ignored.
            if (intent.getBooleanExtra("success", false)) {
                loadCase();
                loadScreen();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered only between onStart and onStop, so broadcasts sent while
        // stopped are missed; details still missing at onStop are read or loaded again here.
        IntentFilter filter = new IntentFilter("CaseDetailsLoaded");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(caseDetailsReceiver, filter);
        if (reloadOnStart) {
            reloadOnStart = false;
            loadCase();
            loadScreen();
        }
    }

    @Override
    public void onStop() {
        // Details still missing here means a broadcast may arrive while stopped and be missed, so
        // the next onStart reloads.
        reloadOnStart = caseData != null && !caseData.isDetailsLoaded();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(caseDetailsReceiver);
        super.onStop();
    }

    /**
     * The listener writes the shown or hidden state under the case's key, so the banner's
     * visibility survives leaving and reopening the screen.
     */
    private void setInformationalListener(String informationalKey, CitizenSharedPreferences sharedPreferences) {
        setInformationalListener(new InformationalView.InformationalListener() {
            @Override
            public void onInformationalShown() {
                sharedPreferences.setShowInformationalFor(informationalKey, true);
            }

            @Override
            public void onInformationalHidden() {
                sharedPreferences.setShowInformationalFor(informationalKey, false);
            }
        });
    }

    private String getInformationalKey() {
        // One key per case, for example case ID "42" gives "caseInfo42". The text and the show
        // flag are both stored under it.
        return "caseInfo" + caseData.getCaseID();
    }

    @Override
    public void toggleInformational(boolean animate) {
        // "Displayed" comes from the stored show flag, not from the view's current visibility.
        if (this.isInformationalDisplayed()) {
            this.hideInformational(animate);
        } else {
            this.showInformational(this.currentInformationalText, animate);
        }
    }

    @Override
    public void hideInformational(boolean animated) {
        // The listener is told first, so the stored flag becomes false before the collapse
        // animation starts.
        if (this.informationalListener != null) {
            this.informationalListener.onInformationalHidden();
        }

        ViewUtil.collapseView(this.informationalView, INFORMATIONAL_ANIMATION_DURATION, null);
    }

    @Override
    public void showInformational(String text, boolean animated) {
        if (this.informationalListener != null) {
            // Stores the show flag as true, then remembers the text and expands the view.
            this.informationalListener.onInformationalShown();
        }

        this.currentInformationalText = text;
        this.informationalView.setText(text);
        ViewUtil.expandView(this.informationalView, INFORMATIONAL_ANIMATION_DURATION);
    }

    @Override
    public boolean isInformationalDisplayed() {
        // Calls showInformationalButton, so this check also refreshes the informational message
        // from preferences.
        return this.showInformationalButton();
    }

    @Override
    public void setInformationalListener(InformationalView.InformationalListener informationalListener) {
        this.informationalListener = informationalListener;
    }

    @Override
    public boolean showInformationalButton() {
        // Besides returning the stored show flag, this sets the fragment's informational message
        // from the stored text.
        String informationalKey = getInformationalKey();

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(requireContext());
        String informational = sharedPreferences.getInformationalFor(informationalKey);
        setInformationalMessage(informational);

        return sharedPreferences.showInformationalFor(informationalKey);
    }

    @Override
    public void toggleInformational() {
        toggleInformational(true);
    }

    private void updateInformational() {
        // Runs from a delayed post, so the fragment or its context may be gone by now, and then
        // nothing happens.
        if (!ViewUtil.isValidFragment(this) || !ViewUtil.isValidContext(getContext())) {
            return;
        }
        // Set the informational text
        String key = getInformationalKey();

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(requireContext());
        String text = sharedPreferences.getInformationalFor(key);
        setInformationalMessage(text);

        boolean show = sharedPreferences.showInformationalFor(key);
        // When stored text exists, the listener is installed. If the stored flag says shown, the
        // banner opens 800 ms later, about one second after the screen rendered.
        if (TextValidator.isNotNullOrEmpty(getInformationalMessage())) {
            this.setInformationalListener(key, sharedPreferences);
            if (show) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showInformational(text, true), INFORMATIONAL_DELAY);
            }
        } else {
            // When there is no text but the stored flag still says shown, the listener is
            // installed so the hide sets that flag to false.
            if (this.isInformationalDisplayed()) {
                this.setInformationalListener(key, sharedPreferences);
                this.hideInformational(true);
            }
        }

        // Sent in every case that gets past the validity check, whether the banner was shown,
        // hidden or left alone.
        Intent i = new Intent("broadcastInformationalChange");
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(i);
    }
}
