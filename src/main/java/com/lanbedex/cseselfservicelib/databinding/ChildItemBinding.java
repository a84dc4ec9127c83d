/*
 * Wraps the child_item layout, a LinearLayout holding a date TextView and a name TextView, so code
 * filling rows can set both directly. inflate passes the new root to bind, which finds both text
 * views by ID. If a view is missing, bind throws a NullPointerException that names the first
 * missing ID.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.cseselfservicelib.R;

public final class ChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView childItemDate;

  @NonNull
  public final TextView childItemName;

  private ChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView childItemDate,
      @NonNull TextView childItemName) {
    this.rootView = rootView;
    this.childItemDate = childItemDate;
    this.childItemName = childItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, so the inflater
    // returns the row root and not the parent. The addView that follows attaches that root while
    // bind still receives it.
    View root = inflater.inflate(R.layout.child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildItemBinding bind(@NonNull View rootView) {
    int id;
    // The date is checked before the name, so if both are absent the message names
    // child_item_date.
    missingId: {
      id = R.id.child_item_date;
      TextView childItemDate = ViewBindings.findChildViewById(rootView, id);
      if (childItemDate == null) {
        break missingId;
      }

      id = R.id.child_item_name;
      TextView childItemName = ViewBindings.findChildViewById(rootView, id);
      if (childItemName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout.
      return new ChildItemBinding((LinearLayout) rootView, childItemDate, childItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
