/*
 * Shows the online or offline state on a shared OnlineIndicator view and passes that state on to
 * the rest of the app. onReceive reacts to connectivity broadcasts: with no connection, local-data
 * mode or an offline login, it shows offline with a blink. Otherwise it asks SecurityUtil to
 * restore the server connection and leaves the indicator alone. refreshIndicator makes a similar
 * check on demand. updateIndicator sets the text and icon, keeps the last shown state in isOnline
 * to decide whether to blink, stores the state in shared preferences and sends an "OnlineStatus"
 * local broadcast.
 */
package com.lanbedex.dm.framework.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.views.network.OnlineIndicator;

import javax.inject.Inject;

/**
 * Receiver to handle network connection state changes.<br>
 * Change network indicator based on network state change.
 */
public final class NetworkStatusIndicatorReceiver extends BroadcastReceiver {

    /** Boolean parameter that set network indicator animation mode. */
    public static final java.lang.String ANIMATION_REQUIRED = "animationRequired";

    /** Boolean parameter that set network indicator online/offline state. */
    public static final java.lang.String IS_ONLINE = "isOnline";

    /**
     * Created lazily without locking; the constructor is public too, so other instances with their
     * own indicator and state can exist.
     */
    private static NetworkStatusIndicatorReceiver instance;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private OnlineIndicator onlineIndicator;

    /**
     * Read once when the object is built and used only to detect a change in updateIndicator, so
     * the first update blinks only if it differs from this value.
     */
    private boolean isOnline = ConnectionUtil.getInstance().isConnected();

    public static NetworkStatusIndicatorReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusIndicatorReceiver();
        }
        return instance;
    }

    public NetworkStatusIndicatorReceiver() {
        super();
        // Fills sharedPreferences before any other method can run; the application component must
        // already exist when the receiver is constructed.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public void setOnlineIndicator(final OnlineIndicator indicator) {
        this.onlineIndicator = indicator;
    }

    public OnlineIndicator getOnlineIndicator() {
        return onlineIndicator;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        final boolean isConnected = connectionUtil.isConnected();
        final boolean isOfflineLogin = sharedPreferences.isOfflineLogin();
        // Any one of these three conditions forces the offline display with animation, whatever
        // the server state is.
        if (!isConnected || BootstrapProperties.getInstance().useLocalData() || isOfflineLogin) {
            updateIndicator(context, false, true);
            return;
        }
        // A connected device with online work allowed gets no indicator change here; only a
        // restore attempt is made.
        SecurityUtil.getInstance().restoreServerConnection();
    }

    /**
     * Updates network indicators based on network availability.
     * @param context  Activity that refreshes network.
     */
    public void refreshIndicator(final Context context) {
        final ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        final boolean isOfflineLogin = sharedPreferences.isOfflineLogin();
        // The server counts as available only when ConnectionUtil reports online and the login was
        // not offline.
        final boolean isServerAvailable = connectionUtil.isOnline() && !isOfflineLogin;
        final boolean isDeviceConnected = connectionUtil.isConnected();
        // Example: connected, server not online, normal login means a restore is tried and the
        // indicator is not touched. Connected with an offline login falls through to
        // updateIndicator(false, false), which shows the working-offline text.
        if (isDeviceConnected && !isServerAvailable && !isOfflineLogin) {
            SecurityUtil.getInstance().restoreServerConnection();
            return;
        }

        updateIndicator(context, isServerAvailable, false);
    }

    /**
     * Updates indicator state.
     * @param context       Activity that has an indicator layout.
     * @param isCurrentOnline   Is online state.
     * @param withAnimation     Set indicator animation mode.
     */
    public void updateIndicator(final Context context, boolean isCurrentOnline, final boolean withAnimation) {
        // In local-data mode the caller's value is replaced by raw device connectivity.
        if (BootstrapProperties.getInstance().useLocalData()) {
            isCurrentOnline = ConnectionUtil.getInstance().isConnected();
        }
        // With no indicator set, the view update and isOnline tracking are skipped, but the
        // preference and broadcast below still happen.
        if (onlineIndicator != null) {
            final boolean isOfflineLogin = sharedPreferences.isOfflineLogin();
            final String onlineMessage = context.getString(R.string.menu_item_online_indicator_online);
            final String offlineMessage = context.getString(R.string.menu_item_online_indicator_offline);
            // Online takes priority; otherwise an offline login picks the working-offline text
            // over plain offline.
            final String messageToSet = isCurrentOnline ? onlineMessage
                    : isOfflineLogin ? context.getString(R.string.menu_item_online_indicator_working_offline)
                    : offlineMessage;

            final View layout = onlineIndicator.getLayout();

            final ImageView indicatorImage = layout.findViewById(R.id.online_indicator_image);
            // Clears any earlier blink before a new one may start.
            indicatorImage.setAnimation(null);

            final TextView indicatorText = layout.findViewById(R.id.online_indicator_text);
            indicatorText.setText(messageToSet);

            // Local-data mode overwrites the text chosen above with plain online or offline, so
            // the working-offline text never shows in that mode.
            if (BootstrapProperties.getInstance().useLocalData()) {
                isCurrentOnline = ConnectionUtil.getInstance().isConnected();
                if (isCurrentOnline) {
                    indicatorText.setText(onlineMessage);
                } else {
                    indicatorText.setText(offlineMessage);
                }
            }
            final int imageResource = isCurrentOnline ? R.drawable.online : R.drawable.offline;
            indicatorImage.setImageResource(imageResource);

            // Example: last shown offline and now online gives true, and with withAnimation the
            // icon blinks once; a repeat call with the same state does not blink.
            final boolean isOnlineStateChanged = isOnline != isCurrentOnline;
            isOnline = isCurrentOnline;

            if (withAnimation && isOnlineStateChanged) {
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.quick_blink);
                indicatorImage.startAnimation(animation);
            }
        }

        // Stored and broadcast on every call, even when the state did not change.
        sharedPreferences.setOnline(isCurrentOnline);

        final LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(context);
        final Intent intent = new Intent();
        // Listeners filter on this action and read the two extras keyed by the public constants
        // above.
        intent.setAction("OnlineStatus");
        intent.putExtra(ANIMATION_REQUIRED, withAnimation);
        intent.putExtra(IS_ONLINE, isCurrentOnline);
        localBroadCastManager.sendBroadcast(intent);
    }
}
