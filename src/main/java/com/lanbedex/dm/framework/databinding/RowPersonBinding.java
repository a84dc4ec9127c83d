/*
 * Binds the row_person layout, whose root must be a RelativeLayout, to typed references for its
 * seven required child views. Both inflate methods end in bind, and bind can also take a view
 * inflated elsewhere. Every child is resolved once there, so callers read the public fields
 * instead of repeating lookups.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class RowPersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowPersonDetails;

  @NonNull
  public final TextView rowPersonDob;

  @NonNull
  public final CircleImageView rowPersonImage;

  @NonNull
  public final TextView rowPersonName;

  @NonNull
  public final TextView rowPersonReference;

  /**
   * Typed as plain View, so any view class with this ID is accepted. The other fields make bind
   * fail with ClassCastException if their view has a different class.
   */
  @NonNull
  public final View rowPersonSpecialCautionAnchor;

  @NonNull
  public final ImageView rowPersonSpecialCautions;

  private RowPersonBinding(@NonNull RelativeLayout rootView, @NonNull TextView rowPersonDetails,
      @NonNull TextView rowPersonDob, @NonNull CircleImageView rowPersonImage,
      @NonNull TextView rowPersonName, @NonNull TextView rowPersonReference,
      @NonNull View rowPersonSpecialCautionAnchor, @NonNull ImageView rowPersonSpecialCautions) {
    this.rootView = rootView;
    this.rowPersonDetails = rowPersonDetails;
    this.rowPersonDob = rowPersonDob;
    this.rowPersonImage = rowPersonImage;
    this.rowPersonName = rowPersonName;
    this.rowPersonReference = rowPersonReference;
    this.rowPersonSpecialCautionAnchor = rowPersonSpecialCautionAnchor;
    this.rowPersonSpecialCautions = rowPersonSpecialCautions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but the parent still supplies the root's layout params;
    // attaching is done below. If attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPersonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that failed; reaching
    // the return means all seven children were found.
    missingId: {
      id = R.id.row_person_details;
      TextView rowPersonDetails = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonDetails == null) {
        break missingId;
      }

      id = R.id.row_person_dob;
      TextView rowPersonDob = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonDob == null) {
        break missingId;
      }

      id = R.id.row_person_image;
      CircleImageView rowPersonImage = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonImage == null) {
        break missingId;
      }

      id = R.id.row_person_name;
      TextView rowPersonName = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonName == null) {
        break missingId;
      }

      id = R.id.row_person_reference;
      TextView rowPersonReference = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonReference == null) {
        break missingId;
      }

      id = R.id.row_person_special_caution_anchor;
      View rowPersonSpecialCautionAnchor = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSpecialCautionAnchor == null) {
        break missingId;
      }

      id = R.id.row_person_special_cautions;
      ImageView rowPersonSpecialCautions = ViewBindings.findChildViewById(rootView, id);
      if (rowPersonSpecialCautions == null) {
        break missingId;
      }

      // The cast happens only after every child is found; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new RowPersonBinding((RelativeLayout) rootView, rowPersonDetails, rowPersonDob,
          rowPersonImage, rowPersonName, rowPersonReference, rowPersonSpecialCautionAnchor,
          rowPersonSpecialCautions);
    }
    // getResourceName gives the ID in package:type/entry form, so the message names the missing
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
