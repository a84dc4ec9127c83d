/*
 * Binds the image_preview layout: a FrameLayout root holding an image and a tick button. inflate
 * creates the tree detached unless asked to attach, and then hands it to bind. bind resolves the
 * two children by id in order and throws a NullPointerException with the resource name of the
 * first one missing.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class ImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imagePreviewContainer;

  @NonNull
  public final ImageView imagePreviewContent;

  @NonNull
  public final MaterialButton imagePreviewTick;

  private ImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imagePreviewContainer, @NonNull ImageView imagePreviewContent,
      @NonNull MaterialButton imagePreviewTick) {
    this.rootView = rootView;
    this.imagePreviewContainer = imagePreviewContainer;
    this.imagePreviewContent = imagePreviewContent;
    this.imagePreviewTick = imagePreviewTick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; the following
    // step adds the view when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even if both children exist.
      FrameLayout imagePreviewContainer = (FrameLayout) rootView;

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

      return new ImagePreviewBinding((FrameLayout) rootView, imagePreviewContainer,
          imagePreviewContent, imagePreviewTick);
    }
    // id is the value set just before the failed lookup, e.g. image_preview_tick when only the
    // tick button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
