/*
 * Binds a ConstraintLayout header holding a delete Button, a help ImageView and a text TextView.
 * bind looks the three up by ID in that order. The first one missing stops the lookups and its
 * resource name goes into a NullPointerException, so a partly filled binding is never returned.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class GroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button groupHeaderDelete;

  @NonNull
  public final ImageView groupHeaderHelp;

  @NonNull
  public final TextView groupHeaderText;

  private GroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button groupHeaderDelete, @NonNull ImageView groupHeaderHelp,
      @NonNull TextView groupHeaderText) {
    this.rootView = rootView;
    this.groupHeaderDelete = groupHeaderDelete;
    this.groupHeaderHelp = groupHeaderHelp;
    this.groupHeaderText = groupHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not applied and the header is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false resolves layout params. Attaching happens
    // below only when requested, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the delete button is found but the help image is not, the break leaves id at
    // R.id.group_header_help, and the text view is never searched for.
    missingId: {
      id = R.id.group_header_delete;
      Button groupHeaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderDelete == null) {
        break missingId;
      }

      id = R.id.group_header_help;
      ImageView groupHeaderHelp = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderHelp == null) {
        break missingId;
      }

      id = R.id.group_header_text;
      TextView groupHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderText == null) {
        break missingId;
      }

      // Reached only after all three children resolve. The ConstraintLayout cast is the last check
      // that can fail.
      return new GroupHeaderBinding((ConstraintLayout) rootView, groupHeaderDelete,
          groupHeaderHelp, groupHeaderText);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // read directly from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
