/*
 * Wraps the row_help_group_header layout so callers reach its FrameLayout root and its header
 * TextView as typed fields instead of looking them up by ID. Both inflate overloads funnel into
 * bind, which checks that the required child exists before building the immutable holder.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class RowHelpGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowHelpGroupHeader;

  private RowHelpGroupHeaderBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView rowHelpGroupHeader) {
    this.rootView = rootView;
    this.rowHelpGroupHeader = rowHelpGroupHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHelpGroupHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHelpGroupHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params. The view
    // returned is the layout root, not the parent, so bind gets the right view; attaching is done
    // by hand afterwards.
    final View root = inflater.inflate(R.layout.row_help_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHelpGroupHeaderBinding bind(@NonNull final View rootView) {
    // The child is searched for in rootView's subtree by ID, and a missing view fails at once with
    // the full resource name rather than leaving a null field.
    final TextView rowHelpGroupHeader = ViewBindings.findChildViewById(rootView, R.id.row_help_group_header);
    if (rowHelpGroupHeader == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.row_help_group_header);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast expects the layout's root to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new RowHelpGroupHeaderBinding((FrameLayout) rootView, rowHelpGroupHeader);
  }
}
