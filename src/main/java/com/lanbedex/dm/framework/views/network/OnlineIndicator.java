/*
 * Builds a view that shows whether the app is online, offline or working offline, and switches it
 * to a blinking uploading state while an upload runs. The constructor inflates the layout, injects
 * preferences, loads the blink animation and calls setupView. onUploadStart replaces the status
 * with the upload text and animation, and onUploadEnd stops the animation and restores the status
 * through setupView. The click listener is attached only between those two calls.
 */
package com.lanbedex.dm.framework.views.network;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

public class OnlineIndicator {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final FragmentActivity actionBarActivity;

    private final View layout;

    private final Animation animation;

    private final ImageView onlineIndicatorImage;

    private final TextView onlineIndicatorText;

    private final OnlineIndicatorClickListener listener;

    public OnlineIndicator(final FragmentActivity actionBarActivity) {
        this.actionBarActivity = actionBarActivity;

        this.layout = LayoutInflater.from(actionBarActivity).inflate(R.layout.online_indicator, null);
        // Injection must come before setupView below, because setupView reads sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);

        this.animation = AnimationUtils.loadAnimation(actionBarActivity, R.anim.blink);

        onlineIndicatorImage = getLayout().findViewById(R.id.online_indicator_image);
        onlineIndicatorText = getLayout().findViewById(R.id.online_indicator_text);
        listener = new OnlineIndicatorClickListener(actionBarActivity.getSupportFragmentManager());
        setupView();
    }

    /**
     * Picks text and icon by precedence. An offline login shows working offline even if the
     * network is up. Otherwise an online UI, or a connection while local data is in use, shows
     * online. Anything else shows offline.
     */
    public void setupView() {
        boolean uiOnline = ConnectionUtil.getInstance().isOnline();
        String text;
        int imageId;
        if (sharedPreferences.isOfflineLogin()) {
            text = actionBarActivity.getString(R.string.menu_item_online_indicator_working_offline);
            imageId = R.drawable.offline;
        } else if (uiOnline) {
            text = actionBarActivity.getString(R.string.menu_item_online_indicator_online);
            imageId = R.drawable.online;
        } else if (ConnectionUtil.getInstance().isConnected() && BootstrapProperties.getInstance().useLocalData()) {
            // a connection counts as online when local data is used
            text = actionBarActivity.getString(R.string.menu_item_online_indicator_online);
            imageId = R.drawable.online;
        }  else {
            text = actionBarActivity.getString(R.string.menu_item_online_indicator_offline);
            imageId = R.drawable.offline;
        }
        onlineIndicatorText.setText(text);
        onlineIndicatorImage.setImageResource(imageId);
    }

    public View getLayout() {
        return layout;
    }

    public void onUploadStart() {
        if (layout != null) {
            // Posted so the view changes run on the UI thread, whatever thread calls this.
            this.layout.post(() -> {
                layout.setOnClickListener(listener);
                onlineIndicatorText.setText(R.string.menu_item_online_indicator_uploading_progress);
                onlineIndicatorImage.setAnimation(animation);
                animation.start();
            });
        }
    }

    public void onUploadEnd(boolean errors) {
        if (onlineIndicatorImage != null) {
            // Clears the blink, restores the status text and icon from setupView, and removes the
            // click listener that onUploadStart attached.
            onlineIndicatorImage.post(() -> {
                onlineIndicatorImage.setAnimation(null);
                animation.cancel();
                setupView();
                layout.setOnClickListener(null);
            });
        }
    }

    public void onUploadProgress(int progress) {
        // no-op
    }

    /**
     * Lets a host report whether the online/offline indicator and sync errors should be shown.
     */
    public interface OnlineIndicatorParent {
        boolean showOnlineOfflineIndicator();
        boolean showSyncErrors();
    }
}
