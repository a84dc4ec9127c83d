/*
 * Wraps the view tree of layout profile_v2_bottom_sheet: a LinearLayout root plus three TextView
 * children, each held in a final field. Callers get an instance from inflate, which builds the
 * tree and hands it to bind, or they call bind on a tree inflated elsewhere; getRoot then returns
 * the root for display. bind looks up every required child before it constructs anything. As a
 * result, a returned binding never holds a null view, and a layout that lacks any of the ids fails
 * at once, naming the missing resource.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class ProfileV2BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileV2BottomSheetDelete;

  @NonNull
  public final TextView profileV2BottomSheetSelectFromGallery;

  @NonNull
  public final TextView profileV2BottomSheetTakePhoto;

  /**
   * Private, so an instance can only come from bind, after all three lookups have succeeded.
   */
  private ProfileV2BottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileV2BottomSheetDelete,
      @NonNull TextView profileV2BottomSheetSelectFromGallery,
      @NonNull TextView profileV2BottomSheetTakePhoto) {
    this.rootView = rootView;
    this.profileV2BottomSheetDelete = profileV2BottomSheetDelete;
    this.profileV2BottomSheetSelectFromGallery = profileV2BottomSheetSelectFromGallery;
    this.profileV2BottomSheetTakePhoto = profileV2BottomSheetTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileV2BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileV2BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // that parent without adding the view. Attaching happens separately below, so bind always
    // receives the layout's own root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.profile_v2_bottom_sheet, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileV2BottomSheetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each lookup sets id before it searches, so a break leaves id at the first missing child. For
    // example, with both the delete and take-photo views absent, the delete id is the one
    // reported.
    missingId: {
      id = R.id.profile_v2_bottom_sheet_delete;
      TextView profileV2BottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (profileV2BottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.profile_v2_bottom_sheet_select_from_gallery;
      TextView profileV2BottomSheetSelectFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (profileV2BottomSheetSelectFromGallery == null) {
        break missingId;
      }

      id = R.id.profile_v2_bottom_sheet_take_photo;
      TextView profileV2BottomSheetTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profileV2BottomSheetTakePhoto == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ProfileV2BottomSheetBinding((LinearLayout) rootView, profileV2BottomSheetDelete,
          profileV2BottomSheetSelectFromGallery, profileV2BottomSheetTakePhoto);
    }
    // Turns the numeric id into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
