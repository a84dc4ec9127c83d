/*
 * Binds the dialog_upload_progress layout, a LinearLayout holding a circular progress indicator,
 * status and message texts, an initial header area, a results area and cancel and ok buttons.
 * inflate produces the tree, and bind gathers the views by ID, stopping at the first absent one
 * with an exception that names it. One field, dialogUploadProgressContent, is not looked up at
 * all. It is the root itself, so it refers to the same object that getRoot returns.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class DialogUploadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator dialogUploadProgressBar;

  @NonNull
  public final MaterialButton dialogUploadProgressCancel;

  /**
   * Same instance as rootView; changes made through either reference affect the one LinearLayout.
   */
  @NonNull
  public final LinearLayout dialogUploadProgressContent;

  @NonNull
  public final LinearLayout dialogUploadProgressInitial;

  @NonNull
  public final ImageView dialogUploadProgressInitialHeader;

  @NonNull
  public final TextView dialogUploadProgressMessage;

  /**
   * Typed as the framework Button while cancel is a MaterialButton; a MaterialButton under this ID
   * still fits, since it extends Button.
   */
  @NonNull
  public final Button dialogUploadProgressOk;

  @NonNull
  public final RelativeLayout dialogUploadProgressResults;

  @NonNull
  public final TextView dialogUploadProgressStatus;

  private DialogUploadProgressBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator dialogUploadProgressBar,
      @NonNull MaterialButton dialogUploadProgressCancel,
      @NonNull LinearLayout dialogUploadProgressContent,
      @NonNull LinearLayout dialogUploadProgressInitial,
      @NonNull ImageView dialogUploadProgressInitialHeader,
      @NonNull TextView dialogUploadProgressMessage, @NonNull Button dialogUploadProgressOk,
      @NonNull RelativeLayout dialogUploadProgressResults,
      @NonNull TextView dialogUploadProgressStatus) {
    this.rootView = rootView;
    this.dialogUploadProgressBar = dialogUploadProgressBar;
    this.dialogUploadProgressCancel = dialogUploadProgressCancel;
    this.dialogUploadProgressContent = dialogUploadProgressContent;
    this.dialogUploadProgressInitial = dialogUploadProgressInitial;
    this.dialogUploadProgressInitialHeader = dialogUploadProgressInitialHeader;
    this.dialogUploadProgressMessage = dialogUploadProgressMessage;
    this.dialogUploadProgressOk = dialogUploadProgressOk;
    this.dialogUploadProgressResults = dialogUploadProgressResults;
    this.dialogUploadProgressStatus = dialogUploadProgressStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it only to compute LayoutParams for the root, because
    // attachRoot is fixed at false.
    View root = inflater.inflate(R.layout.dialog_upload_progress, parent, false);
    // A null parent combined with attachToParent true fails at addView; attachment precedes bind,
    // so the root remains in the parent if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadProgressBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // If dialog_upload_progress_bar is absent the block exits at once and the message names it,
    // even when later IDs such as dialog_upload_progress_ok are missing too.
    missingId: {
      id = R.id.dialog_upload_progress_bar;
      CircularProgressIndicator dialogUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_cancel;
      MaterialButton dialogUploadProgressCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressCancel == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused, and this cast throws ClassCastException
      // if the root is not a LinearLayout, before any later ID is checked.
      LinearLayout dialogUploadProgressContent = (LinearLayout) rootView;

      id = R.id.dialog_upload_progress_initial;
      // findChildViewById is generic, so the cast happens at this assignment; a view of another
      // class under this ID throws ClassCastException rather than counting as missing.
      LinearLayout dialogUploadProgressInitial = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressInitial == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_initial_header;
      ImageView dialogUploadProgressInitialHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressInitialHeader == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_message;
      TextView dialogUploadProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressMessage == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_ok;
      Button dialogUploadProgressOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressOk == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_results;
      RelativeLayout dialogUploadProgressResults = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressResults == null) {
        break missingId;
      }

      id = R.id.dialog_upload_progress_status;
      TextView dialogUploadProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (dialogUploadProgressStatus == null) {
        break missingId;
      }

      // The root is cast again for the private root field, so rootView and
      // dialogUploadProgressContent end up identical.
      return new DialogUploadProgressBinding((LinearLayout) rootView, dialogUploadProgressBar,
          dialogUploadProgressCancel, dialogUploadProgressContent, dialogUploadProgressInitial,
          dialogUploadProgressInitialHeader, dialogUploadProgressMessage, dialogUploadProgressOk,
          dialogUploadProgressResults, dialogUploadProgressStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
