/*
 * Binds a selectable row from the row_case_select layout: a CircleImageView and a reference
 * TextView under a LinearLayout root. inflate creates the row detached and adds it to parent only
 * when attachToParent is true, so the bound root is always the inflated row. bind checks the image
 * before the text and throws, naming the first missing id.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class RowCaseSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView rowCaseSelectImage;

  @NonNull
  public final TextView rowCaseSelectReference;

  private RowCaseSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView rowCaseSelectImage, @NonNull TextView rowCaseSelectReference) {
    this.rootView = rootView;
    this.rowCaseSelectImage = rowCaseSelectImage;
    this.rowCaseSelectReference = rowCaseSelectReference;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCaseSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the caller attaches
    // the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCaseSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_case_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCaseSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search. If the image is missing, the reference lookup is skipped
    // and row_case_select_image is reported.
    missingId:
    {
      id = R.id.row_case_select_image;
      CircleImageView rowCaseSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (rowCaseSelectImage == null) {
        break missingId;
      }

      id = R.id.row_case_select_reference;
      TextView rowCaseSelectReference = ViewBindings.findChildViewById(rootView, id);
      if (rowCaseSelectReference == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout top element; any other type throws a
      // ClassCastException.
      return new RowCaseSelectBinding((LinearLayout) rootView, rowCaseSelectImage,
          rowCaseSelectReference);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
