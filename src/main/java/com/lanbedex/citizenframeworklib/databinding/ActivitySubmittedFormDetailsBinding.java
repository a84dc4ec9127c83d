/*
 * Binds the activity_submitted_form_details layout, whose FrameLayout root holds a LinearLayout
 * for the submitted form's content and a circular progress indicator. inflate builds the tree,
 * bind locates both children beneath the root, and the private constructor stores them in final
 * public fields.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivitySubmittedFormDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout submittedFormContent;

  @NonNull
  public final CircularProgressIndicator submittedFormProgress;

  private ActivitySubmittedFormDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout submittedFormContent,
      @NonNull CircularProgressIndicator submittedFormProgress) {
    this.rootView = rootView;
    this.submittedFormContent = submittedFormContent;
    this.submittedFormProgress = submittedFormProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmittedFormDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attaching here, the returned root has no parent until the caller adds it; with
    // attachToParent true it becomes the parent's last child.
    View root = inflater.inflate(R.layout.activity_submitted_form_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmittedFormDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content first, then progress; if both are absent, only submitted_form_content is
    // reported because the block exits at the first null.
    missingId: {
      id = R.id.submitted_form_content;
      LinearLayout submittedFormContent = ViewBindings.findChildViewById(rootView, id);
      if (submittedFormContent == null) {
        break missingId;
      }

      id = R.id.submitted_form_progress;
      CircularProgressIndicator submittedFormProgress = ViewBindings.findChildViewById(rootView, id);
      if (submittedFormProgress == null) {
        break missingId;
      }

      return new ActivitySubmittedFormDetailsBinding((FrameLayout) rootView, submittedFormContent,
          submittedFormProgress);
    }
    // Reached only through a break; getResourceName gives the readable package:type/name form used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
