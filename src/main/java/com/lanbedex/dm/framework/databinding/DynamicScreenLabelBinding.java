/*
 * Adds the dynamic_screen_label content straight into a caller-supplied parent and binds the one
 * label TextView found there. Unlike the detached bindings, this root is the parent itself, typed
 * as a plain View. inflate requires a non-null parent and always attaches, and bind can also be
 * called on any view that already holds the label.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class DynamicScreenLabelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rowDynamicDetailsFormLabel;

  private DynamicScreenLabelBinding(@NonNull View rootView,
      @NonNull TextView rowDynamicDetailsFormLabel) {
    this.rootView = rootView;
    this.rowDynamicDetailsFormLabel = rowDynamicDetailsFormLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicScreenLabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Both overloads of the other bindings allow a null parent, but here a parent is required
    // because the content goes straight into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent and returns parent, so the return
    // value is not needed and parent becomes the binding root.
    inflater.inflate(R.layout.dynamic_screen_label, parent);
    // The search covers all of parent's descendants, not only the newly added content, so a view
    // with the same id already under parent can be found instead.
    return bind(parent);
  }

  @NonNull
  public static DynamicScreenLabelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.row_dynamic_details_form_label;
      TextView rowDynamicDetailsFormLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormLabel == null) {
        break missingId;
      }

      // rootView is stored uncast, so any container type is accepted as the root.
      return new DynamicScreenLabelBinding(rootView, rowDynamicDetailsFormLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
