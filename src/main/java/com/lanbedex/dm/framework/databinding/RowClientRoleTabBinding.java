/*
 * Binds the row_client_role_tab layout: a RelativeLayout holding a cautions icon, a circular
 * image, name and role text views, and a plain anchor View. The two inflate methods create the
 * tree from the layout resource and pass it to bind. bind finds each child by id in order and
 * builds the holder, or throws an exception that names the first id not found.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

@SuppressWarnings("all")
public final class RowClientRoleTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rowClientCautions;

  @NonNull
  public final CircleImageView rowClientImage;

  @NonNull
  public final TextView rowClientName;

  @NonNull
  public final TextView rowClientRole;

  /**
   * Typed only as View, so a view of any kind with this id satisfies the lookup. Because it is
   * required, bind still fails if the layout drops it.
   */
  @NonNull
  public final View rowClientSpecialCautionAnchor;

  private RowClientRoleTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rowClientCautions, @NonNull CircleImageView rowClientImage,
      @NonNull TextView rowClientName, @NonNull TextView rowClientRole,
      @NonNull View rowClientSpecialCautionAnchor) {
    this.rootView = rootView;
    this.rowClientCautions = rowClientCautions;
    this.rowClientImage = rowClientImage;
    this.rowClientName = rowClientName;
    this.rowClientRole = rowClientRole;
    this.rowClientSpecialCautionAnchor = rowClientSpecialCautionAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientRoleTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; callers that need layout params from a container use the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientRoleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so attachToParent true requires a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_client_role_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClientRoleTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The order is cautions, image, name, role, anchor; only the first absent id reaches the error
    // path.
    missingId: {
      id = R.id.row_client_cautions;
      ImageView rowClientCautions = ViewBindings.findChildViewById(rootView, id);
      if (rowClientCautions == null) {
        break missingId;
      }

      id = R.id.row_client_image;
      CircleImageView rowClientImage = ViewBindings.findChildViewById(rootView, id);
      if (rowClientImage == null) {
        break missingId;
      }

      id = R.id.row_client_name;
      TextView rowClientName = ViewBindings.findChildViewById(rootView, id);
      if (rowClientName == null) {
        break missingId;
      }

      id = R.id.row_client_role;
      TextView rowClientRole = ViewBindings.findChildViewById(rootView, id);
      if (rowClientRole == null) {
        break missingId;
      }

      id = R.id.row_client_special_caution_anchor;
      // Because the target type is View, the unchecked generic return cannot fail a cast here,
      // unlike the typed lookups above.
      View rowClientSpecialCautionAnchor = ViewBindings.findChildViewById(rootView, id);
      if (rowClientSpecialCautionAnchor == null) {
        break missingId;
      }

      // All five children were found; the root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new RowClientRoleTabBinding((RelativeLayout) rootView, rowClientCautions,
          rowClientImage, rowClientName, rowClientRole, rowClientSpecialCautionAnchor);
    }
    // The message carries the resource name, for example one ending in
    // row_client_special_caution_anchor when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
