/*
 * Binds the dialog_top layout: a RelativeLayout root plus two text views and two image views found
 * by id. The root is exposed both through getRoot and as the public dialogTop field. inflate
 * always inflates detached, attaches on request, then hands the root to bind. bind resolves each
 * child in a fixed order and throws a NullPointerException naming the first id it cannot find.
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

import com.lanbedex.dm.framework.R;

public final class DialogTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogCaseName;

  @NonNull
  public final ImageView dialogCasePhotoRotate;

  @NonNull
  public final TextView dialogCaseText;

  @NonNull
  public final ImageView dialogClose;

  /**
   * Same object as rootView; bind casts the root to fill it, so it never needs an id lookup.
   */
  @NonNull
  public final RelativeLayout dialogTop;

  private DialogTopBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogCaseName,
      @NonNull ImageView dialogCasePhotoRotate, @NonNull TextView dialogCaseText,
      @NonNull ImageView dialogClose, @NonNull RelativeLayout dialogTop) {
    this.rootView = rootView;
    this.dialogCaseName = dialogCaseName;
    this.dialogCasePhotoRotate = dialogCasePhotoRotate;
    this.dialogCaseText = dialogCaseText;
    this.dialogClose = dialogClose;
    this.dialogTop = dialogTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, not by the inflater, so the inflater
    // returns the dialog root itself.
    View root = inflater.inflate(R.layout.dialog_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The labeled block exits early on the first null lookup; the code after the block runs only
    // on that failure path.
    missingId: {
      id = R.id.dialog_case_name;
      TextView dialogCaseName = ViewBindings.findChildViewById(rootView, id);
      if (dialogCaseName == null) {
        break missingId;
      }

      id = R.id.dialog_case_photo_rotate;
      ImageView dialogCasePhotoRotate = ViewBindings.findChildViewById(rootView, id);
      if (dialogCasePhotoRotate == null) {
        break missingId;
      }

      id = R.id.dialog_case_text;
      TextView dialogCaseText = ViewBindings.findChildViewById(rootView, id);
      if (dialogCaseText == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      // Filled by casting rather than searching, so this step cannot fail as a missing view; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout dialogTop = (RelativeLayout) rootView;

      // The same root object fills both rootView and dialogTop.
      return new DialogTopBinding((RelativeLayout) rootView, dialogCaseName, dialogCasePhotoRotate,
          dialogCaseText, dialogClose, dialogTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
