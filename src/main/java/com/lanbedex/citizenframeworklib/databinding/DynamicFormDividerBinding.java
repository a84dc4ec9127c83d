/*
 * Binds the dynamic_form_divider layout, a LinearLayout holding a label TextView and a
 * MaterialDivider, so callers can set the label and reach the divider directly. inflate builds the
 * tree, and bind resolves both children, throwing with the resource name of whichever is absent
 * first.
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
import com.google.android.material.divider.MaterialDivider;

public final class DynamicFormDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dividerLabel;

  @NonNull
  public final MaterialDivider dividerView;

  private DynamicFormDividerBinding(@NonNull LinearLayout rootView, @NonNull TextView dividerLabel,
      @NonNull MaterialDivider dividerView) {
    this.rootView = rootView;
    this.dividerLabel = dividerLabel;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicFormDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicFormDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot stays false so the inflater returns the LinearLayout itself; a supplied parent
    // only shapes its LayoutParams, and attachment, which then requires that parent to be
    // non-null, happens on the next lines.
    View root = inflater.inflate(R.layout.dynamic_form_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicFormDividerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // divider_label is checked first, so a layout lacking both IDs reports divider_label.
    missingId: {
      id = R.id.divider_label;
      TextView dividerLabel = ViewBindings.findChildViewById(rootView, id);
      if (dividerLabel == null) {
        break missingId;
      }

      id = R.id.divider_view;
      MaterialDivider dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root element is another class.
      return new DynamicFormDividerBinding((LinearLayout) rootView, dividerLabel, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
