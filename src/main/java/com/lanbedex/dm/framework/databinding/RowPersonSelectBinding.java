/*
 * Binds the row_person_select layout, rooted in a ConstraintLayout, to its five required children:
 * a MaterialCheckBox, a CircleImageView and three TextViews. Inflating through either inflate
 * method, or handing a ready view to bind, yields an instance whose public fields are resolved
 * once and never change. If any child is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RowPersonSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox rowPersonSelectCheckbox;

  @NonNull
  public final TextView rowPersonSelectCustom;

  @NonNull
  public final CircleImageView rowPersonSelectImage;

  @NonNull
  public final TextView rowPersonSelectName;

  @NonNull
  public final TextView rowPersonSelectRole;

  private RowPersonSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox rowPersonSelectCheckbox, @NonNull TextView rowPersonSelectCustom,
      @NonNull CircleImageView rowPersonSelectImage, @NonNull TextView rowPersonSelectName,
      @NonNull TextView rowPersonSelectRole) {
    this.rootView = rootView;
    this.rowPersonSelectCheckbox = rowPersonSelectCheckbox;
    this.rowPersonSelectCustom = rowPersonSelectCustom;
    this.rowPersonSelectImage = rowPersonSelectImage;
    this.rowPersonSelectName = rowPersonSelectName;
    this.rowPersonSelectRole = rowPersonSelectRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPersonSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPersonSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below rather than the inflater; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.row_person_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPersonSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order: checkbox, custom, image, name, role. The first null jumps past
    // the return with id naming that child, so a layout missing both name and role reports name.
    missingId: {
      id = R.id.row_person_select_checkbox;
      MaterialCheckBox rowPersonSelectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSelectCheckbox == null) {
        break missingId;
      }

      id = R.id.row_person_select_custom;
      TextView rowPersonSelectCustom = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSelectCustom == null) {
        break missingId;
      }

      id = R.id.row_person_select_image;
      CircleImageView rowPersonSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSelectImage == null) {
        break missingId;
      }

      id = R.id.row_person_select_name;
      TextView rowPersonSelectName = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSelectName == null) {
        break missingId;
      }

      id = R.id.row_person_select_role;
      TextView rowPersonSelectRole = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSelectRole == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root cast then throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new RowPersonSelectBinding((ConstraintLayout) rootView, rowPersonSelectCheckbox,
          rowPersonSelectCustom, rowPersonSelectImage, rowPersonSelectName, rowPersonSelectRole);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
