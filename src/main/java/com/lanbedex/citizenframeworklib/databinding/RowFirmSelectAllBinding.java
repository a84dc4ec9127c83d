/*
 * Binds layout row_firm_select_all: a ConstraintLayout root with a MaterialCheckBox and a
 * TextView. inflate produces the tree and passes it to bind. bind looks up the checkbox first,
 * then the name, and builds the binding only if both are found; otherwise it throws naming the
 * first missing id. The row_firm_select_name id also appears in RowFirmSelectBinding, but each
 * bind searches only its own root, so the two do not collide.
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

public final class RowFirmSelectAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox rowFirmSelectAllCheckbox;

  @NonNull
  public final TextView rowFirmSelectName;

  /**
   * Private; bind is the only caller, after both lookups succeed.
   */
  private RowFirmSelectAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox rowFirmSelectAllCheckbox, @NonNull TextView rowFirmSelectName) {
    this.rootView = rootView;
    this.rowFirmSelectAllCheckbox = rowFirmSelectAllCheckbox;
    this.rowFirmSelectName = rowFirmSelectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFirmSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFirmSelectAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params, while attachToRoot false keeps the returned view as this
    // layout's ConstraintLayout root.
    View root = inflater.inflate(R.layout.row_firm_select_all, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFirmSelectAllBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The checkbox is looked up first. If it is missing, the name view is never checked, and the
    // checkbox id is reported.
    missingId: {
      id = R.id.row_firm_select_all_checkbox;
      // A view with this id that is not a MaterialCheckBox fails the assignment cast.
      MaterialCheckBox rowFirmSelectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmSelectAllCheckbox == null) {
        break missingId;
      }

      id = R.id.row_firm_select_name;
      TextView rowFirmSelectName = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmSelectName == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout.
      return new RowFirmSelectAllBinding((ConstraintLayout) rootView, rowFirmSelectAllCheckbox,
          rowFirmSelectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
