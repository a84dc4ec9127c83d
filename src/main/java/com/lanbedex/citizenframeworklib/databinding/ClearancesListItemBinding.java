/*
 * Binds the clearances_list_item layout, a ConstraintLayout row with a title, a DraggableImageView
 * handle, a divider and two spacer views, to typed fields. inflate builds the tree and passes its
 * root to bind, which finds the five children by ID in a fixed order. It constructs the binding
 * only when all of them are present; otherwise it throws naming the first absent ID.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.clearances.DraggableImageView;
import com.google.android.material.divider.MaterialDivider;

public final class ClearancesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The spacers are typed as plain View, so the layout may use any View class for them.
   */
  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final DraggableImageView clearanceListItemDragHandle;

  @NonNull
  public final TextView clearanceListItemTitle;

  @NonNull
  public final MaterialDivider clearancesListItemDivider;

  @NonNull
  public final View topSpacer;

  private ClearancesListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpacer, @NonNull DraggableImageView clearanceListItemDragHandle,
      @NonNull TextView clearanceListItemTitle, @NonNull MaterialDivider clearancesListItemDivider,
      @NonNull View topSpacer) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.clearanceListItemDragHandle = clearanceListItemDragHandle;
    this.clearanceListItemTitle = clearanceListItemTitle;
    this.clearancesListItemDivider = clearancesListItemDivider;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearancesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearancesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.clearances_list_item, parent, false);
    // A true attachToParent with a null parent fails at addView; the view is added before bind
    // runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearancesListItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // With both clearance_list_item_title and top_spacer missing, the search stops at
    // clearance_list_item_title because it is checked earlier, and only that ID appears in the
    // message.
    missingId: {
      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.clearance_list_item_drag_handle;
      DraggableImageView clearanceListItemDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (clearanceListItemDragHandle == null) {
        break missingId;
      }

      id = R.id.clearance_list_item_title;
      TextView clearanceListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearanceListItemTitle == null) {
        break missingId;
      }

      id = R.id.clearances_list_item_divider;
      MaterialDivider clearancesListItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (clearancesListItemDivider == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown after all lookups succeeded.
      return new ClearancesListItemBinding((ConstraintLayout) rootView, bottomSpacer,
          clearanceListItemDragHandle, clearanceListItemTitle, clearancesListItemDivider,
          topSpacer);
    }
    // The numeric ID is mapped back to its resource name for the message; getResourceName itself
    // throws if these Resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
