/*
 * Binds the row_client_tab layout, whose children match those of RowClientRoleTabBinding except
 * that there is no role text. inflate creates the RelativeLayout tree, adds it to a parent when
 * asked, then calls bind. bind resolves four children by id and returns the holder, or throws an
 * exception naming the missing id.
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
public final class RowClientTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rowClientCautions;

  @NonNull
  public final CircleImageView rowClientImage;

  @NonNull
  public final TextView rowClientName;

  /**
   * Declared as plain View, so only its presence is checked, not its kind.
   */
  @NonNull
  public final View rowClientSpecialCautionAnchor;

  private RowClientTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rowClientCautions, @NonNull CircleImageView rowClientImage,
      @NonNull TextView rowClientName, @NonNull View rowClientSpecialCautionAnchor) {
    this.rootView = rootView;
    this.rowClientCautions = rowClientCautions;
    this.rowClientImage = rowClientImage;
    this.rowClientName = rowClientName;
    this.rowClientSpecialCautionAnchor = rowClientSpecialCautionAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach; the root's layout attributes are then dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below performs the attach and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_client_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClientTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The lookups run cautions, image, name, anchor, and id is updated before each one, so the
    // error path always reports the view that failed.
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

      id = R.id.row_client_special_caution_anchor;
      View rowClientSpecialCautionAnchor = ViewBindings.findChildViewById(rootView, id);
      if (rowClientSpecialCautionAnchor == null) {
        break missingId;
      }

      // Reached with all four views non-null; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new RowClientTabBinding((RelativeLayout) rootView, rowClientCautions, rowClientImage,
          rowClientName, rowClientSpecialCautionAnchor);
    }
    // Resolves the id to its package:type/name string so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
