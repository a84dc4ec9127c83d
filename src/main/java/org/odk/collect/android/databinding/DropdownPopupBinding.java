/*
 * Binds a LinearLayout-rooted popup layout and exposes its single RecyclerView. inflate passes the
 * new tree to bind. bind requires the RecyclerView to be present, and otherwise throws a
 * NullPointerException naming its resource ID.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class DropdownPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dropdownPopupRecyclerview;

  private DropdownPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dropdownPopupRecyclerview) {
    this.rootView = rootView;
    this.dropdownPopupRecyclerview = dropdownPopupRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false applies the parent's layout params to the root
    // without adding it. The addView below then attaches it, so a null parent with attachToParent
    // true fails at that call.
    View root = inflater.inflate(R.layout.dropdown_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dropdown_popup_recyclerview;
      // findChildViewById searches the views below rootView, so the RecyclerView may sit at any
      // depth, but rootView itself is not matched.
      RecyclerView dropdownPopupRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPopupRecyclerview == null) {
        break missingId;
      }

      return new DropdownPopupBinding((LinearLayout) rootView, dropdownPopupRecyclerview);
    }
    // Reached only through the break, and id still holds the ID that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
