/*
 * Gives typed access to the title and message views of the exit_form_dialog_header layout. The
 * inflate overloads create the tree and pass its root to bind. bind finds both views, stores them
 * with the root cast to ConstraintLayout, and throws if either is missing.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class ExitFormDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exitFormMessage;

  @NonNull
  public final TextView exitFormTitle;

  private ExitFormDialogHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exitFormMessage, @NonNull TextView exitFormTitle) {
    this.rootView = rootView;
    this.exitFormMessage = exitFormMessage;
    this.exitFormTitle = exitFormTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitFormDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitFormDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.exit_form_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitFormDialogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The message view is looked up before the title, so if both are missing the exception names
    // exit_form_message.
    missingId: {
      id = R.id.exit_form_message;
      TextView exitFormMessage = ViewBindings.findChildViewById(rootView, id);
      if (exitFormMessage == null) {
        break missingId;
      }

      id = R.id.exit_form_title;
      TextView exitFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (exitFormTitle == null) {
        break missingId;
      }

      return new ExitFormDialogHeaderBinding((ConstraintLayout) rootView, exitFormMessage,
          exitFormTitle);
    }
    // Reached only through a break; id then holds the view that was not found, and its resource
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
