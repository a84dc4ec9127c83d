/*
 * Represents one upload method offered as a bottom-sheet choice, pairing display text and an icon
 * with a method string. Picking it sends an in-process local broadcast with action
 * uploadMethodSelected and the method in the uploadMethod extra, for any receiver registered for
 * that action.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoice;
import com.lanbedex.dm.framework.utils.ViewUtil;

public class UploadMethodAction implements BottomSheetChoice {
    /**
     * Each instance gets its own view ID when it is constructed.
     */
    private final int viewID =  ViewUtil.generateViewId();
    private final String text;
    private final Drawable icon;
    private final String method;

    public UploadMethodAction(String text, Drawable icon, String method) {
        this.text = text;
        this.icon = icon;
        this.method = method;
    }

    public int getViewID() {
        return viewID;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public String getMethod() {
        return method;
    }

    public void executeIntent(Activity activity) {
        // The broadcast stays inside the app process; receivers must be registered with the same
        // LocalBroadcastManager to see it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(getIntent());
    }

    private Intent getIntent() {
        Intent intent = new Intent("uploadMethodSelected");
        intent.putExtra("uploadMethod", method);
        return intent;
    }
}
