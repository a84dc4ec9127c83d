/*
 * Wraps the row_client_multi_select layout, a RelativeLayout row with a checkbox, a circular image
 * and two text views, and exposes each of them as a final field. inflate builds the tree,
 * optionally adds it to a parent, then delegates to bind. bind resolves the four children by id
 * and throws if any of them is missing.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

@SuppressWarnings("all")
public final class RowClientMultiSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with this id must be a CheckBox or a subclass. findChildViewById returns an unchecked
   * generic type, so a different view kind fails with ClassCastException inside bind.
   */
  @NonNull
  public final CheckBox rowClientMultiSelectCheckbox;

  @NonNull
  public final CircleImageView rowClientMultiSelectImage;

  @NonNull
  public final TextView rowClientMultiSelectName;

  @NonNull
  public final TextView rowClientMultiSelectRole;

  private RowClientMultiSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox rowClientMultiSelectCheckbox,
      @NonNull CircleImageView rowClientMultiSelectImage,
      @NonNull TextView rowClientMultiSelectName, @NonNull TextView rowClientMultiSelectRole) {
    this.rootView = rootView;
    this.rowClientMultiSelectCheckbox = rowClientMultiSelectCheckbox;
    this.rowClientMultiSelectImage = rowClientMultiSelectImage;
    this.rowClientMultiSelectName = rowClientMultiSelectName;
    this.rowClientMultiSelectRole = rowClientMultiSelectRole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root's layout attributes are then dropped,
    // because there is no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asked for it; the explicit addView
    // below does that, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_client_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClientMultiSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups go checkbox, image, name, role. A failure stops at the first missing view and leaves
    // that view's id in id for the message below.
    missingId: {
      id = R.id.row_client_multi_select_checkbox;
      CheckBox rowClientMultiSelectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rowClientMultiSelectCheckbox == null) {
        break missingId;
      }

      id = R.id.row_client_multi_select_image;
      CircleImageView rowClientMultiSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (rowClientMultiSelectImage == null) {
        break missingId;
      }

      id = R.id.row_client_multi_select_name;
      TextView rowClientMultiSelectName = ViewBindings.findChildViewById(rootView, id);
      if (rowClientMultiSelectName == null) {
        break missingId;
      }

      id = R.id.row_client_multi_select_role;
      TextView rowClientMultiSelectRole = ViewBindings.findChildViewById(rootView, id);
      if (rowClientMultiSelectRole == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views. The root itself must be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new RowClientMultiSelectBinding((RelativeLayout) rootView,
          rowClientMultiSelectCheckbox, rowClientMultiSelectImage, rowClientMultiSelectName,
          rowClientMultiSelectRole);
    }
    // Converts the id to its resource name for the message, so a missing role view yields a
    // message ending in its row_client_multi_select_role entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
