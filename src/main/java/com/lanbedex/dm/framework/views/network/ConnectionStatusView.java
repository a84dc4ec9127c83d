/*
 * A banner that shows the connection state with a colored background and text, expanding into view
 * when that state changes and collapsing when dismissed. The online, offline and working-offline
 * setters pick the color and go through setText, which records the state. isDifferentState
 * compares a new reading against that recorded state, so callers can skip updates that would
 * change nothing.
 */
package com.lanbedex.dm.framework.views.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.ViewUtil;

public class ConnectionStatusView extends RelativeLayout {

    private static final int ANIMATION_DURATION = 500;

    public enum ConnectionState {ONLINE, OFFLINE, WORKING_OFFLINE}

    private ConnectionState currentState;
    private final int backgroundColorOnline;
    private final int backgroundColorOffline;

    public ConnectionStatusView(Context context) {
        this(context, null);
    }

    public ConnectionStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.connection_status, this, true);
        backgroundColorOnline = ContextCompat.getColor(context, R.color.connectivity_status_background_online);
        backgroundColorOffline = ContextCompat.getColor(context, R.color.connectivity_status_background_offine);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The dismiss button collapses the banner without a listener. The recorded state is kept,
        // so a later call with the same state will not expand the banner again.
        findViewById(R.id.connection_status_dismiss).setOnClickListener(view -> hide(null));
    }

    /**
     * Returns false when the reading matches the recorded state: dbOffline with WORKING_OFFLINE,
     * uiOnline with ONLINE, or not uiOnline with OFFLINE. Example: state OFFLINE, uiOnline false,
     * dbOffline false gives false. With no state yet (null), every input gives true.
     */
    public boolean isDifferentState(boolean uiOnline, boolean dbOffline){
        return !(dbOffline && currentState == ConnectionState.WORKING_OFFLINE) &&
               !(currentState == ConnectionState.ONLINE && uiOnline) &&
               !(currentState == ConnectionState.OFFLINE && !uiOnline);
    }

    public void setOnline(boolean expand){
        setBackgroundColor(backgroundColorOnline);
        setText(R.string.menu_item_online_indicator_online, ConnectionState.ONLINE, expand);
    }

    public void setOffline(boolean expand){
        setBackgroundColor(backgroundColorOffline);
        setText(R.string.menu_item_online_indicator_offline, ConnectionState.OFFLINE, expand);
    }

    public void setWorkingOffline(boolean expand) {
        setBackgroundColor(backgroundColorOffline);
        setText(R.string.menu_item_online_indicator_working_offline, ConnectionState.WORKING_OFFLINE, expand);
    }

    private void setText(int textId, ConnectionState state, boolean expand){
        ((TextView) findViewById(R.id.connection_status_text)).setText(textId);
        // Expands only on a real state change, so repeating a setter with expand true updates the
        // text without replaying the animation. The state is recorded either way.
        if (currentState != state && expand) {
            ViewUtil.expandView(this, ANIMATION_DURATION);
        }
        currentState = state;
    }

    public void hide(Animation.AnimationListener animationListener){
        ViewUtil.collapseView(this, ANIMATION_DURATION, animationListener);
    }

    public ConnectionState getCurrentState() {
        return currentState;
    }

    /**
     * Changes neither text nor color, but decides whether the next setter call expands the view.
     */
    public void setCurrentState(ConnectionState currentState) {
        this.currentState = currentState;
    }
}
