/*
 * Binds the bottom_sheet_dialog layout, whose root is a CloseableSlidingLayout containing a
 * content LinearLayout, a GridView, a title TextView and a title ImageView. The inflate overloads
 * inflate the layout and pass its root to bind. bind resolves the four ids in field order and
 * constructs the binding only when all of them are present. Otherwise the first absent id is
 * reported by resource name in a NullPointerException.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CloseableSlidingLayout;

/**
 * ViewBinding implementation for layout/bottom_sheet_dialog.xml
 */
@SuppressWarnings("unused")
public final class BottomSheetDialogBinding implements ViewBinding {
    /**
     * Typed as CloseableSlidingLayout so that getRoot returns that class. Because bind casts the
     * passed root to it, bind accepts only trees whose root is that class or a subclass.
     */
    @NonNull
    private final CloseableSlidingLayout rootView;
    @NonNull
    public final LinearLayout bottomSheetContent;

    @NonNull
    public final GridView bottomSheetGridview;

    @NonNull
    public final TextView bottomSheetTitle;

    @NonNull
    public final ImageView bottomSheetTitleImage;

    private BottomSheetDialogBinding(@NonNull CloseableSlidingLayout rootView,
            @NonNull LinearLayout bottomSheetContent, @NonNull GridView bottomSheetGridview,
            @NonNull TextView bottomSheetTitle, @NonNull ImageView bottomSheetTitleImage) {
        this.rootView = rootView;
        this.bottomSheetContent = bottomSheetContent;
        this.bottomSheetGridview = bottomSheetGridview;
        this.bottomSheetTitle = bottomSheetTitle;
        this.bottomSheetTitleImage = bottomSheetTitleImage;
    }

    @Override
    @NonNull
    public CloseableSlidingLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while forcing attachToRoot to false gives the root layout params from parent
     * and still returns the root itself. When attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, if bottom_sheet_gridview is absent, id holds R.id.bottom_sheet_gridview when
     * the break runs. The title and image lookups are then skipped, and that id is the one named
     * in the exception.
     */
    @NonNull
    public static BottomSheetDialogBinding bind(@NonNull View rootView) {
        // Leaving the missingId block reports the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.bottom_sheet_content;
            LinearLayout bottomSheetContent = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetContent == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_gridview;
            GridView bottomSheetGridview = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetGridview == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_title;
            TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitle == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_title_image;
            ImageView bottomSheetTitleImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitleImage == null) {
                break missingId;
            }

            // The cast to CloseableSlidingLayout happens only after all four children were found,
            // so a root of the wrong type fails with ClassCastException at this point.
            return new BottomSheetDialogBinding((CloseableSlidingLayout) rootView,
                    bottomSheetContent, bottomSheetGridview, bottomSheetTitle, bottomSheetTitleImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
