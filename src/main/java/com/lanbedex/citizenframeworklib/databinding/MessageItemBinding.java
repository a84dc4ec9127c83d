/*
 * Binds the message_item layout: a LinearLayout root with body and notes text, an image with
 * progress, a map, a download button, and a row holding two action buttons. inflate builds the
 * tree and hands it to bind. bind resolves all eight children by id in a fixed order before
 * building the holder, so a partly bound instance is never created. The first id not found ends
 * the lookups and is reported by resource name in a NullPointerException.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.MapView;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressButton messageActionDownload;

  @NonNull
  public final Button messageActionFirst;

  @NonNull
  public final Button messageActionSecond;

  @NonNull
  public final LinearLayout messageActionsRow;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final ProgressImageView messageImage;

  @NonNull
  public final MapView messageMap;

  @NonNull
  public final TextView messageNotes;

  /**
   * Private, so every instance comes from bind with all eight views already found.
   */
  private MessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressButton messageActionDownload, @NonNull Button messageActionFirst,
      @NonNull Button messageActionSecond, @NonNull LinearLayout messageActionsRow,
      @NonNull TextView messageBody, @NonNull ProgressImageView messageImage,
      @NonNull MapView messageMap, @NonNull TextView messageNotes) {
    this.rootView = rootView;
    this.messageActionDownload = messageActionDownload;
    this.messageActionFirst = messageActionFirst;
    this.messageActionSecond = messageActionSecond;
    this.messageActionsRow = messageActionsRow;
    this.messageBody = messageBody;
    this.messageImage = messageImage;
    this.messageMap = messageMap;
    this.messageNotes = messageNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent layout params; use the three-argument form with
    // the target parent for params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only supplies layout params; the view is added
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in the order of the fields, and only the earliest missing one is named: with
    // both message_map and message_notes absent, the message names message_map.
    missingId: {
      id = R.id.message_action_download;
      CircleProgressButton messageActionDownload = ViewBindings.findChildViewById(rootView, id);
      if (messageActionDownload == null) {
        break missingId;
      }

      id = R.id.message_action_first;
      Button messageActionFirst = ViewBindings.findChildViewById(rootView, id);
      if (messageActionFirst == null) {
        break missingId;
      }

      id = R.id.message_action_second;
      Button messageActionSecond = ViewBindings.findChildViewById(rootView, id);
      if (messageActionSecond == null) {
        break missingId;
      }

      id = R.id.message_actions_row;
      LinearLayout messageActionsRow = ViewBindings.findChildViewById(rootView, id);
      if (messageActionsRow == null) {
        break missingId;
      }

      id = R.id.message_body;
      TextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.message_image;
      ProgressImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.message_map;
      MapView messageMap = ViewBindings.findChildViewById(rootView, id);
      if (messageMap == null) {
        break missingId;
      }

      id = R.id.message_notes;
      TextView messageNotes = ViewBindings.findChildViewById(rootView, id);
      if (messageNotes == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MessageItemBinding((LinearLayout) rootView, messageActionDownload,
          messageActionFirst, messageActionSecond, messageActionsRow, messageBody, messageImage,
          messageMap, messageNotes);
    }
    // id still holds the value set before the failed lookup, since the break skips every later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
