/*
 * Wraps the activity_view_image layout, whose LinearLayout root holds a single ZoomableImageView,
 * in a typed binding. The inflate overloads inflate the layout and delegate to bind, which
 * resolves the one required id and then builds the instance.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.zoomableimageview.ZoomableImageView;

/**
 * ViewBinding implementation for layout/activity_view_image.xml
 */
@SuppressWarnings("unused")
public final class ActivityViewImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ZoomableImageView activityViewImage;

    private ActivityViewImageBinding(@NonNull LinearLayout rootView,
            @NonNull ZoomableImageView activityViewImage) {
        this.rootView = rootView;
        this.activityViewImage = activityViewImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params for the root even when attachToParent is false; when
     * attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static ActivityViewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_view_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one view to find, the check is done inline rather than in a labeled block. A
     * missing activity_view_image id throws a NullPointerException carrying its resource name. The
     * cast of the root to LinearLayout happens only after that check passes.
     */
    @NonNull
    public static ActivityViewImageBinding bind(@NonNull View rootView) {
        int id = R.id.activity_view_image;
        ZoomableImageView activityViewImage = ViewBindings.findChildViewById(rootView, id);
        if (activityViewImage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ActivityViewImageBinding((LinearLayout) rootView, activityViewImage);
    }
}
