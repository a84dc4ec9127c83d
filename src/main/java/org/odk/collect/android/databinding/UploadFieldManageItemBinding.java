/*
 * Binds the upload_field_manage_item layout, a ConstraintLayout root holding a delete
 * ShapeableImageView, an ImageView and a label TextView. The inflate overloads inflate without
 * attaching, attach on request, and hand the root to bind. bind looks up the three children in the
 * order delete, image, label and throws on the first one that is missing, naming its id. A
 * returned binding therefore always holds all three views.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import org.odk.collect.android.R;

public final class UploadFieldManageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView uploadItemDelete;

  @NonNull
  public final ImageView uploadItemImage;

  @NonNull
  public final TextView uploadItemLabel;

  private UploadFieldManageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView uploadItemDelete, @NonNull ImageView uploadItemImage,
      @NonNull TextView uploadItemLabel) {
    this.rootView = rootView;
    this.uploadItemDelete = uploadItemDelete;
    this.uploadItemImage = uploadItemImage;
    this.uploadItemLabel = uploadItemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadFieldManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadFieldManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; when attachToParent is true, a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.upload_field_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadFieldManageItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // If the delete view is found but the image is not, id remains upload_item_image when the
    // block exits, so only that id is named and the label is not checked.
    missingId: {
      id = R.id.upload_item_delete;
      // The declared type requires this view to be a ShapeableImageView; any other class throws
      // ClassCastException instead of the missing-view message.
      ShapeableImageView uploadItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (uploadItemDelete == null) {
        break missingId;
      }

      id = R.id.upload_item_image;
      ImageView uploadItemImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadItemImage == null) {
        break missingId;
      }

      id = R.id.upload_item_label;
      TextView uploadItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (uploadItemLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children were found.
      return new UploadFieldManageItemBinding((ConstraintLayout) rootView, uploadItemDelete,
          uploadItemImage, uploadItemLabel);
    }
    // The int id is turned into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
