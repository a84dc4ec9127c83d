/*
 * Gives typed access to the views of the file_image_preview layout: a frame with an image, a
 * button and a file-name label. The inflate overloads create the tree and pass its root to bind.
 * bind finds the three child views in order and uses the root frame itself as the container field.
 * A missing child stops the lookups and raises a NullPointerException that names it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class FileImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root; bind never searches for it, because findChildViewById looks only
   * below the root, not at the root itself.
   */
  @NonNull
  public final FrameLayout imagePreviewContainer;

  @NonNull
  public final ImageView imagePreviewContent;

  @NonNull
  public final MaterialButton imagePreviewTick;

  @NonNull
  public final TextView uploadFileName;

  private FileImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imagePreviewContainer, @NonNull ImageView imagePreviewContent,
      @NonNull MaterialButton imagePreviewTick, @NonNull TextView uploadFileName) {
    this.rootView = rootView;
    this.imagePreviewContainer = imagePreviewContainer;
    this.imagePreviewContent = imagePreviewContent;
    this.imagePreviewTick = imagePreviewTick;
    this.uploadFileName = uploadFileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when all three children exist.
      FrameLayout root = (FrameLayout) rootView;

      // The order image, button, label decides which id the exception names when several are
      // missing.
      id = R.id.image_preview_content;
      ImageView imagePreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContent == null) {
        break missingId;
      }

      id = R.id.image_preview_tick;
      MaterialButton imagePreviewTick = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewTick == null) {
        break missingId;
      }

      id = R.id.upload_file_name;
      TextView uploadFileName = ViewBindings.findChildViewById(rootView, id);
      if (uploadFileName == null) {
        break missingId;
      }

      // The root appears twice, once as the binding root and once as imagePreviewContainer.
      return new FileImagePreviewBinding((FrameLayout) rootView, root, imagePreviewContent,
          imagePreviewTick, uploadFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
