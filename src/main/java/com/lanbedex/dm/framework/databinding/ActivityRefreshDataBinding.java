/*
 * Gives typed access to the three child views of the activity_refresh_data layout, which sit under
 * a LinearLayout root. The inflate overloads inflate that layout and pass its root to bind. bind
 * resolves progress_image, refresh_data_cancel_button and status in that order and constructs the
 * binding only if all three exist; otherwise it throws a NullPointerException naming the first id
 * it could not find.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.RotatingImageView;

/**
 * ViewBinding implementation for layout/activity_refresh_data.xml
 */
@SuppressWarnings("unused")
public final class ActivityRefreshDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The view found under progress_image must be this class or a subclass, because the typed
     * assignment in bind casts it.
     */
    @NonNull
    public final RotatingImageView progressImage;

    @NonNull
    public final Button refreshDataCancelButton;

    @NonNull
    public final TextView status;

    private ActivityRefreshDataBinding(@NonNull LinearLayout rootView,
            @NonNull RotatingImageView progressImage, @NonNull Button refreshDataCancelButton,
            @NonNull TextView status) {
        this.rootView = rootView;
        this.progressImage = progressImage;
        this.refreshDataCancelButton = refreshDataCancelButton;
        this.status = status;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so that the root rather than parent is returned, and attaches it
     * afterwards only when asked; parent must be non-null in that case.
     */
    @NonNull
    public static ActivityRefreshDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_refresh_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the lookup in progress. If status is absent after the first two views were found,
     * id still holds R.id.status when the break runs, so the message names status and not an
     * earlier view.
     */
    @NonNull
    public static ActivityRefreshDataBinding bind(@NonNull View rootView) {
        // Leaving the missingId block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.progress_image;
            RotatingImageView progressImage = ViewBindings.findChildViewById(rootView, id);
            if (progressImage == null) {
                break missingId;
            }

            id = R.id.refresh_data_cancel_button;
            Button refreshDataCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshDataCancelButton == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every lookup succeeded, so a root
            // of the wrong type shows up as ClassCastException rather than as the missing-view
            // exception.
            return new ActivityRefreshDataBinding((LinearLayout) rootView, progressImage,
                    refreshDataCancelButton, status);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
