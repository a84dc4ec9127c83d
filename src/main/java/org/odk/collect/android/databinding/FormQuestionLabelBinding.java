/*
 * Binds a ConstraintLayout label holding an icon ImageView and a MaxHeightTextView for the text.
 * bind checks the icon and then the text by ID, and only after both are found does it cast the
 * root and build the binding. Either every field is set or no binding is returned.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;
import org.odk.collect.android.views.MaxHeightTextView;

public final class FormQuestionLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView formQuestionLabelIcon;

  @NonNull
  public final MaxHeightTextView formQuestionLabelText;

  private FormQuestionLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView formQuestionLabelIcon,
      @NonNull MaxHeightTextView formQuestionLabelText) {
    this.rootView = rootView;
    this.formQuestionLabelIcon = formQuestionLabelIcon;
    this.formQuestionLabelText = formQuestionLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormQuestionLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormQuestionLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent but not attaching lets the inflater build the root's layout params from
    // the parent. The addView below attaches it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.form_question_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormQuestionLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.form_question_label_icon;
      ImageView formQuestionLabelIcon = ViewBindings.findChildViewById(rootView, id);
      if (formQuestionLabelIcon == null) {
        break missingId;
      }

      id = R.id.form_question_label_text;
      // The declared variable type fixes the expected class, so a view under this ID that is not a
      // MaxHeightTextView throws ClassCastException on this line rather than producing the
      // missing-view message.
      MaxHeightTextView formQuestionLabelText = ViewBindings.findChildViewById(rootView, id);
      if (formQuestionLabelText == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root fails only after both children
      // resolve.
      return new FormQuestionLabelBinding((ConstraintLayout) rootView, formQuestionLabelIcon,
          formQuestionLabelText);
    }
    // id names the first lookup that came back null, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
