/*
 * Binds the bottom_sheet_dialog_list layout: a LinearLayout root holding a RecyclerView, an
 * AppCompat Toolbar used for the title, and a Material BottomSheetDragHandleView. Either inflate
 * overload delegates to bind. bind resolves the three ids in order, stops at the first missing
 * one, and otherwise builds a binding over the views it found.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

/**
 * ViewBinding implementation for layout/bottom_sheet_dialog_list.xml
 */
@SuppressWarnings("unused")
public final class BottomSheetDialogListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView bottomSheetDialogListRecyclerview;

    /**
     * An AppCompat Toolbar, not a TextView, sits under the title id. The assignment in bind
     * requires that class, so a different view type with this id fails with ClassCastException.
     */
    @NonNull
    public final Toolbar bottomSheetDialogListTitle;

    @NonNull
    public final BottomSheetDragHandleView bottomSheetDragHandle;

    private BottomSheetDialogListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView bottomSheetDialogListRecyclerview,
            @NonNull Toolbar bottomSheetDialogListTitle,
            @NonNull BottomSheetDragHandleView bottomSheetDragHandle) {
        this.rootView = rootView;
        this.bottomSheetDialogListRecyclerview = bottomSheetDialogListRecyclerview;
        this.bottomSheetDialogListTitle = bottomSheetDialogListTitle;
        this.bottomSheetDragHandle = bottomSheetDragHandle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout attributes are not turned into container params;
     * the caller attaches getRoot() itself.
     */
    @NonNull
    public static BottomSheetDialogListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_dialog_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so the code after the labeled block can always name the
     * view that stopped the binding. The drag handle is checked last, so it is reported only when
     * the list and the title both exist.
     */
    @NonNull
    public static BottomSheetDialogListBinding bind(@NonNull View rootView) {
        // Leaving the missingId block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.bottom_sheet_dialog_list_recyclerview;
            RecyclerView bottomSheetDialogListRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetDialogListRecyclerview == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_dialog_list_title;
            Toolbar bottomSheetDialogListTitle = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetDialogListTitle == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_drag_handle;
            BottomSheetDragHandleView bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetDragHandle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three lookups succeed.
            return new BottomSheetDialogListBinding((LinearLayout) rootView,
                    bottomSheetDialogListRecyclerview, bottomSheetDialogListTitle, bottomSheetDragHandle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
