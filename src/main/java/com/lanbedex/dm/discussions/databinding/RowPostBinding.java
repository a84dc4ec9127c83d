/*
 * Binds the row_post layout, one post row with a bubble, sender, message text, time stamp, read
 * icon, an image preview and a nested generic thumbnail. inflate creates the row either detached
 * or added to a given parent. bind then resolves each child by ID in a fixed order, builds the
 * nested thumbnail binding along the way, and returns one object whose fields can be filled
 * without further lookups.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The {@link RowPostBinding} class based on the row_post.xml layout file.
 *
 */
public final class RowPostBinding implements ViewBinding {
  /**
   * Outer row root, distinct from postBubble; bind requires the given view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout postBubble;

  @NonNull
  public final GenericThumbnailWithTitleBinding postGenericThumbnail;

  @NonNull
  public final ShapeableImageView postImage;

  @NonNull
  public final FrameLayout postImageContainer;

  @NonNull
  public final TextView postMessage;

  @NonNull
  public final ImageView postReadIcon;

  @NonNull
  public final TextView postSender;

  @NonNull
  public final TextView postTimeStamp;

  private RowPostBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout postBubble,
      @NonNull GenericThumbnailWithTitleBinding postGenericThumbnail,
      @NonNull ShapeableImageView postImage, @NonNull FrameLayout postImageContainer,
      @NonNull TextView postMessage, @NonNull ImageView postReadIcon, @NonNull TextView postSender,
      @NonNull TextView postTimeStamp) {
    this.rootView = rootView;
    this.postBubble = postBubble;
    this.postGenericThumbnail = postGenericThumbnail;
    this.postImage = postImage;
    this.postImageContainer = postImageContainer;
    this.postMessage = postMessage;
    this.postReadIcon = postReadIcon;
    this.postSender = postSender;
    this.postTimeStamp = postTimeStamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, so the root's layout
   * attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static RowPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the row view, not the parent, is the returned root. addView
    // below does the attaching, and calling with attachToParent true but a null parent throws
    // there.
    View root = inflater.inflate(R.layout.row_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPostBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first failure, and id holds the ID being tried, so the error path names
    // exactly that view.
    missingId: {
      id = R.id.post_bubble;
      ConstraintLayout postBubble = ViewBindings.findChildViewById(rootView, id);
      if (postBubble == null) {
        break missingId;
      }

      id = R.id.post_generic_thumbnail;
      View postGenericThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (postGenericThumbnail == null) {
        break missingId;
      }
      // Binding the include here means a thumbnail missing one of its own children throws from
      // GenericThumbnailWithTitleBinding.bind, before post_image and the later IDs are checked.
      GenericThumbnailWithTitleBinding binding_postGenericThumbnail = GenericThumbnailWithTitleBinding.bind(postGenericThumbnail);

      id = R.id.post_image;
      ShapeableImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      FrameLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.post_message;
      TextView postMessage = ViewBindings.findChildViewById(rootView, id);
      if (postMessage == null) {
        break missingId;
      }

      id = R.id.post_read_icon;
      ImageView postReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (postReadIcon == null) {
        break missingId;
      }

      id = R.id.post_sender;
      TextView postSender = ViewBindings.findChildViewById(rootView, id);
      if (postSender == null) {
        break missingId;
      }

      id = R.id.post_time_stamp;
      TextView postTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (postTimeStamp == null) {
        break missingId;
      }

      return new RowPostBinding((ConstraintLayout) rootView, postBubble, binding_postGenericThumbnail,
          postImage, postImageContainer, postMessage, postReadIcon, postSender, postTimeStamp);
    }
    // Reached only through break; e.g. a row lacking post_read_icon reports that name, since every
    // earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
