/*
 * Creates a row view from the phone_number_bottom_sheet_row layout, holding a CircleImageView and
 * two TextViews under a ConstraintLayout root. inflate always inflates without attaching and adds
 * the result to the given parent afterwards only when asked, so the bound root is the row itself
 * in both cases. bind checks the image, name and type views in that order and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class PhoneNumberBottomSheetRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView phoneNumberImage;

  @NonNull
  public final TextView phoneNumberRowName;

  @NonNull
  public final TextView phoneNumberRowType;

  private PhoneNumberBottomSheetRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView phoneNumberImage, @NonNull TextView phoneNumberRowName,
      @NonNull TextView phoneNumberRowType) {
    this.rootView = rootView;
    this.phoneNumberImage = phoneNumberImage;
    this.phoneNumberRowName = phoneNumberRowName;
    this.phoneNumberRowType = phoneNumberRowType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberBottomSheetRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for rows the caller will place itself. The row gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneNumberBottomSheetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the row and not parent. This keeps bind's lookups
    // inside the row.
    View root = inflater.inflate(R.layout.phone_number_bottom_sheet_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberBottomSheetRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if the image and name are found but there is no
    // type view, id stays at phone_number_row_type, and the message below reports it by name.
    missingId:
    {
      id = R.id.phone_number_image;
      CircleImageView phoneNumberImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberImage == null) {
        break missingId;
      }

      id = R.id.phone_number_row_name;
      TextView phoneNumberRowName = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRowName == null) {
        break missingId;
      }

      id = R.id.phone_number_row_type;
      TextView phoneNumberRowType = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRowType == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new PhoneNumberBottomSheetRowBinding((ConstraintLayout) rootView, phoneNumberImage,
          phoneNumberRowName, phoneNumberRowType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
