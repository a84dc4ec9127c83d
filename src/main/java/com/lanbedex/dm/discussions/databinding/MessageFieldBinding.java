/*
 * Binds the message_field layout: a text box, send and attachment icons, an attached-image preview
 * with a remove button, and a nested generic thumbnail. Unlike the other bindings here, its layout
 * is inflated straight into a caller-supplied parent, and that parent becomes the root, so a
 * parent is mandatory. bind looks up each view in a fixed order and hands the thumbnail to
 * GenericThumbnailWithTitleBinding.bind. It throws on the first view that is missing.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The {@link MessageFieldBinding} class based on the message_field.xml layout file.
 * 
 */
public final class MessageFieldBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the container the layout was inflated into, not a view
   * from the layout itself, and no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView messageFieldAttachedImage;

  @NonNull
  public final FrameLayout messageFieldAttachedImageContainer;

  @NonNull
  public final ImageView messageFieldAttachment;

  /**
   * Nested binding for an included layout, exposing its image, progress bar and text through one
   * field.
   */
  @NonNull
  public final GenericThumbnailWithTitleBinding messageFieldGenericThumbnail;

  @NonNull
  public final ImageView messageFieldSend;

  @NonNull
  public final EditText messageFieldText;

  @NonNull
  public final View messageImageHelper;

  @NonNull
  public final ShapeableImageView messageRemoveImage;

  private MessageFieldBinding(@NonNull View rootView,
      @NonNull ShapeableImageView messageFieldAttachedImage,
      @NonNull FrameLayout messageFieldAttachedImageContainer,
      @NonNull ImageView messageFieldAttachment,
      @NonNull GenericThumbnailWithTitleBinding messageFieldGenericThumbnail,
      @NonNull ImageView messageFieldSend, @NonNull EditText messageFieldText,
      @NonNull View messageImageHelper, @NonNull ShapeableImageView messageRemoveImage) {
    this.rootView = rootView;
    this.messageFieldAttachedImage = messageFieldAttachedImage;
    this.messageFieldAttachedImageContainer = messageFieldAttachedImageContainer;
    this.messageFieldAttachment = messageFieldAttachment;
    this.messageFieldGenericThumbnail = messageFieldGenericThumbnail;
    this.messageFieldSend = messageFieldSend;
    this.messageFieldText = messageFieldText;
    this.messageImageHelper = messageImageHelper;
    this.messageRemoveImage = messageRemoveImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check rejects a null parent even where the annotation is not enforced, because
    // the layout has nowhere else to go and the parent becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag adds the layout's views to the parent
    // directly; bind then searches the parent itself for the IDs.
    inflater.inflate(R.layout.message_field, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageFieldBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so the shared error path below reports the first missing view by
    // resource name.
    missingId: {
      id = R.id.message_field_attached_image;
      ShapeableImageView messageFieldAttachedImage = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldAttachedImage == null) {
        break missingId;
      }

      id = R.id.message_field_attached_image_container;
      FrameLayout messageFieldAttachedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldAttachedImageContainer == null) {
        break missingId;
      }

      id = R.id.message_field_attachment;
      ImageView messageFieldAttachment = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldAttachment == null) {
        break missingId;
      }

      id = R.id.message_field_generic_thumbnail;
      View messageFieldGenericThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldGenericThumbnail == null) {
        break missingId;
      }
      // The included view is bound right away, before the later IDs are checked. If its own
      // children are missing, that bind throws with its own ID, and the remaining lookups here
      // never run.
      GenericThumbnailWithTitleBinding binding_messageFieldGenericThumbnail = GenericThumbnailWithTitleBinding.bind(messageFieldGenericThumbnail);

      id = R.id.message_field_send;
      ImageView messageFieldSend = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldSend == null) {
        break missingId;
      }

      id = R.id.message_field_text;
      EditText messageFieldText = ViewBindings.findChildViewById(rootView, id);
      if (messageFieldText == null) {
        break missingId;
      }

      id = R.id.message_image_helper;
      View messageImageHelper = ViewBindings.findChildViewById(rootView, id);
      if (messageImageHelper == null) {
        break missingId;
      }

      id = R.id.message_remove_image;
      ShapeableImageView messageRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (messageRemoveImage == null) {
        break missingId;
      }

      return new MessageFieldBinding(rootView, messageFieldAttachedImage,
          messageFieldAttachedImageContainer, messageFieldAttachment,
          binding_messageFieldGenericThumbnail, messageFieldSend, messageFieldText,
          messageImageHelper, messageRemoveImage);
    }
    // getResourceName turns the numeric ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
