/*
 * Binds layout row_chat_single_select, a FrameLayout root holding one TextView. inflate creates
 * the tree and passes it to bind. bind returns a binding when the label exists and throws with its
 * resource name when it does not. Both references are final and fixed at construction.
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

public final class RowChatSingleSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowChatSingleSelectLabel;

  /**
   * Only bind constructs instances, after the label has been found.
   */
  private RowChatSingleSelectBinding(@NonNull FrameLayout rootView,
      @NonNull TextView rowChatSingleSelectLabel) {
    this.rootView = rootView;
    this.rowChatSingleSelectLabel = rowChatSingleSelectLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params for parent while returning
    // this layout's own FrameLayout root.
    View root = inflater.inflate(R.layout.row_chat_single_select, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatSingleSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.row_chat_single_select_label;
      // If a view with this id exists but is not a TextView, the assignment cast throws.
      TextView rowChatSingleSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowChatSingleSelectLabel == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout.
      return new RowChatSingleSelectBinding((FrameLayout) rootView, rowChatSingleSelectLabel);
    }
    // With one lookup, this line is reached only when the label id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
