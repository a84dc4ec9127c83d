/*
 * Binds the row_select_client layout, a LinearLayout root holding a CircleImageView and a name
 * TextView. Each inflate method routes through bind, which fills both fields or throws, naming the
 * first child it could not find.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class RowSelectClientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView rowSelectClientImage;

  @NonNull
  public final TextView rowSelectClientName;

  private RowSelectClientBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView rowSelectClientImage, @NonNull TextView rowSelectClientName) {
    this.rootView = rootView;
    this.rowSelectClientImage = rowSelectClientImage;
    this.rowSelectClientName = rowSelectClientName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSelectClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true the root is added below, and a
    // null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.row_select_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectClientBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Image is checked before name, so if both are missing the error names the image's ID.
    missingId: {
      id = R.id.row_select_client_image;
      CircleImageView rowSelectClientImage = ViewBindings.findChildViewById(rootView, id);
      if (rowSelectClientImage == null) {
        break missingId;
      }

      id = R.id.row_select_client_name;
      TextView rowSelectClientName = ViewBindings.findChildViewById(rootView, id);
      if (rowSelectClientName == null) {
        break missingId;
      }

      // A root other than LinearLayout fails this cast with ClassCastException, after both
      // children were found.
      return new RowSelectClientBinding((LinearLayout) rootView, rowSelectClientImage,
          rowSelectClientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
