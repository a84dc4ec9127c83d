/*
 * Binds the chip layout, a LinearLayout row with a CircleImageView avatar, an ImageButton for
 * deletion and a TextView label. The inflate overloads inflate it and call bind, which requires
 * all three children and throws a NullPointerException naming the first missing id. Each inflate
 * call creates a fresh view tree and a fresh binding, so one instance corresponds to one chip
 * view.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

/**
 * ViewBinding implementation for layout/chip.xml
 */
@SuppressWarnings("unused")
public final class ChipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The view under chip_avatar must be a CircleImageView, because the typed assignment in bind
     * casts it.
     */
    @NonNull
    public final CircleImageView chipAvatar;

    @NonNull
    public final ImageButton chipDelete;

    @NonNull
    public final TextView chipLabel;

    private ChipBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView chipAvatar,
            @NonNull ImageButton chipDelete, @NonNull TextView chipLabel) {
        this.rootView = rootView;
        this.chipAvatar = chipAvatar;
        this.chipDelete = chipDelete;
        this.chipLabel = chipLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Calling this with attachToParent true and a null parent fails on addView, so pass a
     * container whenever attaching.
     */
    @NonNull
    public static ChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order avatar, delete, label. If the avatar is missing, the other two are
     * never searched and the message names chip_avatar.
     */
    @NonNull
    public static ChipBinding bind(@NonNull View rootView) {
        // Leaving the missingId block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.chip_avatar;
            CircleImageView chipAvatar = ViewBindings.findChildViewById(rootView, id);
            if (chipAvatar == null) {
                break missingId;
            }

            id = R.id.chip_delete;
            ImageButton chipDelete = ViewBindings.findChildViewById(rootView, id);
            if (chipDelete == null) {
                break missingId;
            }

            id = R.id.chip_label;
            TextView chipLabel = ViewBindings.findChildViewById(rootView, id);
            if (chipLabel == null) {
                break missingId;
            }

            return new ChipBinding((LinearLayout) rootView, chipAvatar, chipDelete, chipLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
