/*
 * Wraps the views of the generic_thumbnail_with_title layout, a FrameLayout holding an image, a
 * progress bar and a text label, so callers reach them as typed fields instead of by ID lookups.
 * Both inflate overloads lead into bind, which looks up each child by ID and fails on the first
 * one that is absent. Other bindings in this package also call bind on an included view of this
 * layout to expose it as a nested field.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;

/**
 * The {@link GenericThumbnailWithTitleBinding} class based on the generic_thumbnail_with_title.xml layout file.
 *
 */
public final class GenericThumbnailWithTitleBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to FrameLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView genericThumbnailImage;

  @NonNull
  public final ProgressBar genericThumbnailProgress;

  @NonNull
  public final TextView genericThumbnailText;

  private GenericThumbnailWithTitleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView genericThumbnailImage,
      @NonNull ProgressBar genericThumbnailProgress,
      @NonNull TextView genericThumbnailText) {
    this.rootView = rootView;
    this.genericThumbnailImage = genericThumbnailImage;
    this.genericThumbnailProgress = genericThumbnailProgress;
    this.genericThumbnailText = genericThumbnailText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has no container to build layout params from, and the root is
   * left detached.
   */
  @NonNull
  public static GenericThumbnailWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericThumbnailWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.generic_thumbnail_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericThumbnailWithTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup jump to one shared error path; id holds the last ID
    // tried, so the message names the first missing view, e.g. generic_thumbnail_progress when the
    // image is found but the progress bar is not.
    missingId: {
      id = R.id.generic_thumbnail_image;
      ImageView genericThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (genericThumbnailImage == null) {
        break missingId;
      }

      id = R.id.generic_thumbnail_progress;
      ProgressBar genericThumbnailProgress = ViewBindings.findChildViewById(rootView, id);
      if (genericThumbnailProgress == null) {
        break missingId;
      }

      id = R.id.generic_thumbnail_text;
      TextView genericThumbnailText = ViewBindings.findChildViewById(rootView, id);
      if (genericThumbnailText == null) {
        break missingId;
      }

      return new GenericThumbnailWithTitleBinding((FrameLayout) rootView, genericThumbnailImage,
          genericThumbnailProgress, genericThumbnailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
