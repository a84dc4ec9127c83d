/*
 * Binds layout row_help, a FrameLayout root holding one TextView. inflate builds the tree and
 * calls bind. bind returns a binding if help_text is found and throws naming it if not.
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

public final class RowHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView helpText;

  /**
   * Only bind calls this, after help_text has been found.
   */
  private RowHelpBinding(@NonNull FrameLayout rootView, @NonNull TextView helpText) {
    this.rootView = rootView;
    this.helpText = helpText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; the view is attached separately below so that bind gets
    // the FrameLayout root.
    View root = inflater.inflate(R.layout.row_help, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHelpBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new RowHelpBinding((FrameLayout) rootView, helpText);
    }
    // Reached only when help_text is missing, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
