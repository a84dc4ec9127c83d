/*
 * Binds a row from the row_case_client layout: three TextViews for case reference, status and type
 * inside a LinearLayout root. formTab is not looked up; it is the root itself, so formTab and
 * getRoot refer to the same view. inflate inflates detached and can add the row to the parent, and
 * bind stops at the first TextView it cannot find, throwing a NullPointerException that names it.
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

import com.lanbedex.dm.framework.R;

public final class RowCaseClientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView caseReference;

  @NonNull
  public final TextView caseStatus;

  @NonNull
  public final TextView caseType;

  @NonNull
  public final LinearLayout formTab;

  private RowCaseClientBinding(@NonNull LinearLayout rootView, @NonNull TextView caseReference,
      @NonNull TextView caseStatus, @NonNull TextView caseType, @NonNull LinearLayout formTab) {
    this.rootView = rootView;
    this.caseReference = caseReference;
    this.caseStatus = caseStatus;
    this.caseType = caseType;
    this.formTab = formTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCaseClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCaseClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the row itself. It is added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_case_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCaseClientBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order reference, status, type. If only case_type is absent, id ends at
    // case_type and the message names it.
    missingId:
    {
      id = R.id.case_reference;
      TextView caseReference = ViewBindings.findChildViewById(rootView, id);
      if (caseReference == null) {
        break missingId;
      }

      id = R.id.case_status;
      TextView caseStatus = ViewBindings.findChildViewById(rootView, id);
      if (caseStatus == null) {
        break missingId;
      }

      id = R.id.case_type;
      TextView caseType = ViewBindings.findChildViewById(rootView, id);
      if (caseType == null) {
        break missingId;
      }

      // Taken from the root rather than searched, so no id is checked for it. If the root is not a
      // LinearLayout, this cast throws a ClassCastException.
      LinearLayout formTab = (LinearLayout) rootView;

      return new RowCaseClientBinding((LinearLayout) rootView, caseReference, caseStatus, caseType,
          formTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
