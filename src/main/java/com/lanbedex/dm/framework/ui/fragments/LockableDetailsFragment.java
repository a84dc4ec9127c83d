/*
 * Keeps a details screen locked or unlocked, mirrors that state in the toolbar's lock and unlock
 * items and navigation icon, and passes it on to the enclosing master-details fragment. Requests
 * arrive as local broadcasts received only while the fragment is started: one shows the unlock
 * dialog, the other two clear the lock. showUnlockDialog picks a biometric prompt when fingerprint
 * auth is available, otherwise an alert when a redirect login URL is set, otherwise a password
 * dialog. The locked flag is saved and restored across re-creation, and subclasses supply the menu
 * item IDs.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

public abstract class LockableDetailsFragment extends BaseTabbedDetailFragment {

    /**
     * Saved-state key for the locked flag.
     */
    private static final String LOCKED = "locked";

    /**
     * These fields are package-private because LockableDetailsFragment_MembersInjector, in the
     * same package, assigns them directly.
     */
    @Inject
    RedirectAuthConfiguration redirectAuthConfiguration;

    @Inject
    BiometricAuthenticator biometricAuthenticator;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Public so other components can send this action through LocalBroadcastManager to have the
     * unlock dialog shown.
     */
    public static final String BROADCAST_SHOW_UNLOCK_DIALOG = "showUnlockDialogBroadcast";

    /**
     * Read by the toolbar update, the master-details lock and showDefaultActivityNavigationIcon;
     * subclasses may change it and then call updateLockedState to apply it.
     */
    protected boolean locked = false;

    /**
     * Broadcast receiver used to update the details screens when unlocked.
     */
    private final BroadcastReceiver detailsUnlockedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the flag and reapplies the toolbar and master-details state.
            locked = false;
            updateLockedState();
        }
    };

    /**
     * Detect when fingerprint auth occurs and respond by unlocking the details section.
     */
    private final BroadcastReceiver fingerprintAuthenticationBroadcastReceiver = new
            BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Same handling as detailsUnlockedReceiver, for the fingerprint action.
                    locked = false;
                    updateLockedState();
                }
            };

    /**
     * Shows the unlock dialog when the show unlock dialog broadcast is received.
     */
    private final BroadcastReceiver showUnlockDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnlockDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are already set when the
        // base class's onCreate runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On re-creation the saved flag is restored and pushed to the master-details fragment
        // without a redraw notification; on first creation the default unlocked state is kept and
        // nothing is pushed.
        if (savedInstanceState != null) {
            locked = savedInstanceState.getBoolean(LOCKED);
            setActivityLockedState(false);
        }
    }

    protected boolean showDefaultActivityNavigationIcon() {
        return !locked;
    }

    protected abstract int getLockMenuItemID();

    protected abstract int getUnlockMenuItemID();

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
        // stopped never reach it; the action strings must match those used by the senders.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());

        localBroadcastManager.registerReceiver(detailsUnlockedReceiver,
                new IntentFilter("broadcastDetailsUnlock"));
        localBroadcastManager.registerReceiver(fingerprintAuthenticationBroadcastReceiver,
                new IntentFilter("fingerprintAuthenticated"));
        localBroadcastManager.registerReceiver(showUnlockDialogReceiver,
                new IntentFilter(BROADCAST_SHOW_UNLOCK_DIALOG));

    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop, mirroring registration after super.onStart.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
        localBroadcastManager.unregisterReceiver(detailsUnlockedReceiver);
        localBroadcastManager.unregisterReceiver(fingerprintAuthenticationBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(showUnlockDialogReceiver);

        super.onStop();
    }


    protected void showUnlockDialog() {
        // isCasData only picks the fallback used when fingerprint auth is not available.
        final boolean isCasData = StringUtil.isNotNullOrEmpty(
                redirectAuthConfiguration.getLoginURL());

        if (isFingerprintAuthAvailable()) {
            displayFingerprintAuthenticationDialog();
        } else {
            // With a redirect login URL set, no password dialog is offered; an alert is shown in
            // the child fragment manager instead, while the password dialog uses the parent
            // manager.
            if (isCasData) {
                AlertDialogFragment.newInstance("ignore", null,
                        getString(R.string.details_unlock_biometrics_disabled),
                        getString(R.string.ok), null, true,
                        new Bundle())
                        .show(getChildFragmentManager(), null);
            } else {
                PasswordUnlockDialogFragment passwordUnlockDialog
                        = new PasswordUnlockDialogFragment();
                passwordUnlockDialog.show(getParentFragmentManager(), null);
            }
        }
    }


    /**
     * Updates the visibility of the toolbar lock and unlock buttons and the navigation icon for
     * the current locked state, then updates the locked state of the master-details screen.
     */
    protected void updateLockedState() {
        // Shows the lock item only when unlocked and the unlock item only when locked, so exactly
        // one is visible; the master-details fragment is then updated with a redraw notification
        // even when there is no toolbar.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setMenuItemEnabled(getLockMenuItemID(), getToolbar().getMenu(), !locked);
            setMenuItemEnabled(getUnlockMenuItemID(), getToolbar().getMenu(), locked);
            toolbar.setNavigationIcon(getToolbarIcon());
            toolbar.setNavigationOnClickListener(getNavigationOnClickListener());
            toolbar.setNavigationContentDescription(getToolbarIconContentDescription());
        }
        setActivityLockedState(true);
    }

    /**
     * Does nothing when no enclosing master-details fragment is found; the redraw flag only
     * matters when locking.
     */
    private void setActivityLockedState(boolean sendViewRedrawNotification) {
        final MasterDetailsFragment masterDetailsFragment = MasterDetailsFragment.Companion
                .findMasterDetailsFragment(this);

        if (masterDetailsFragment != null) {
            if (locked) {
                masterDetailsFragment.lockDetailsScreen(sendViewRedrawNotification);
            } else {
                masterDetailsFragment.unlockDetailsScreen();
            }
        }
    }

    protected void setMenuItemEnabled(int itemID, Menu menu, boolean enabled) {
        // Changes visibility, not the enabled state; the menu must contain itemID for findItem to
        // return an item.
        menu.findItem(itemID).setVisible(enabled);
    }

    //Shows the biometric prompt to unlock the details
    private void displayFingerprintAuthenticationDialog() {
        // Availability is checked again so the prompt only appears when every check passes, and
        // any earlier prompt is dismissed first so only one is open.
        if (isFingerprintAuthAvailable()) {
            // Dismiss any previous fingerprint prompts, and launch one.
            dismissFingerprintAuthenticationDialog();

            biometricAuthenticator.showBiometricPrompt(requireActivity(),
                    getString(R.string.details_unlock_alert_message), false);
        }
    }


    /**
     * @return True if the user has enabled fingerprint authentication in settings, and if
     * the device has an existing pre-enrolled fingerprint.
     */
    private boolean isFingerprintAuthAvailable() {
        // True only when all of these hold: both fingerprint preferences are on; a redirect login
        // URL is set, or saved credentials and salt are both non-empty, or there is no connection;
        // the API level is at least 23; USE_FINGERPRINT is granted; and the fingerprint service
        // exists with hardware and enrolled fingerprints. Any failed step falls through to false.
        if (sharedPreferences.isFingerprintSettingEnabled()) {

            if (sharedPreferences.isFingerprintLoginConfigEnabled()) {

                //Requires a redirect login, saved credentials and salt, or no connection
                if (StringUtil.isNotNullOrEmpty(redirectAuthConfiguration.getLoginURL()) ||
                        ((!StringUtil.isNullOrEmpty(sharedPreferences.getLoginCredentials())) &&
                                (!StringUtil.isNullOrEmpty(sharedPreferences.getLoginSalt()))) ||
                        !ConnectionUtil.getInstance().isConnected()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Context activity = requireContext();
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                                .USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                            FingerprintManager fingerprintManager = (FingerprintManager) activity
                                    .getSystemService(Context.FINGERPRINT_SERVICE);
                            if (fingerprintManager != null) {
                                return fingerprintManager.isHardwareDetected() &&
                                        fingerprintManager.hasEnrolledFingerprints();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    protected void dismissFingerprintAuthenticationDialog() {
        biometricAuthenticator.dismissPrompt();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored alongside the base class state and read back in onViewCreated.
        outState.putBoolean(LOCKED, locked);
    }

}
