/*
 * Binds layout row_firm_select: a ConstraintLayout root with a MaterialCheckBox and two TextViews.
 * inflate creates the tree and passes it to bind. bind verifies the checkbox, the name and the
 * standing view in that order, and constructs the binding only when all three are present. The
 * first absent id ends the search and is named in the thrown NullPointerException. The fields are
 * final, so each binding stays tied to the views it was built from.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RowFirmSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox rowFirmSelectCheckbox;

  @NonNull
  public final TextView rowFirmSelectName;

  @NonNull
  public final TextView rowFirmSelectStanding;

  /**
   * Constructed only by bind, once all three children have been found non-null.
   */
  private RowFirmSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox rowFirmSelectCheckbox, @NonNull TextView rowFirmSelectName,
      @NonNull TextView rowFirmSelectStanding) {
    this.rootView = rootView;
    this.rowFirmSelectCheckbox = rowFirmSelectCheckbox;
    this.rowFirmSelectName = rowFirmSelectName;
    this.rowFirmSelectStanding = rowFirmSelectStanding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFirmSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no layout params are taken from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFirmSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields layout params matching parent while
    // returning this layout's own root, which bind casts.
    View root = inflater.inflate(R.layout.row_firm_select, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFirmSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Order matters for the message: if both the name and standing views are missing but the
    // checkbox exists, row_firm_select_name is reported.
    missingId: {
      id = R.id.row_firm_select_checkbox;
      // The assignment casts to MaterialCheckBox, so a view of another class under this id throws
      // ClassCastException.
      MaterialCheckBox rowFirmSelectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmSelectCheckbox == null) {
        break missingId;
      }

      id = R.id.row_firm_select_name;
      TextView rowFirmSelectName = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmSelectName == null) {
        break missingId;
      }

      id = R.id.row_firm_select_standing;
      TextView rowFirmSelectStanding = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmSelectStanding == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new RowFirmSelectBinding((ConstraintLayout) rootView, rowFirmSelectCheckbox,
          rowFirmSelectName, rowFirmSelectStanding);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
