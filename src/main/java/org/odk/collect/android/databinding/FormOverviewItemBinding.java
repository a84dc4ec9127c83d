/*
 * Binds a ConstraintLayout row holding a question TextView, an answer TextView and an ImageView,
 * exposed as final public fields for a caller to fill in. Both inflate overloads route through
 * bind, which resolves the three children by ID in the order answer, image, question. A missing
 * child stops binding with a NullPointerException that names that child's resource.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class FormOverviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView formOverviewAnswer;

  @NonNull
  public final ImageView formOverviewImage;

  @NonNull
  public final TextView formOverviewQuestion;

  private FormOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView formOverviewAnswer, @NonNull ImageView formOverviewImage,
      @NonNull TextView formOverviewQuestion) {
    this.rootView = rootView;
    this.formOverviewAnswer = formOverviewAnswer;
    this.formOverviewImage = formOverviewImage;
    this.formOverviewQuestion = formOverviewQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false keeps the parent's layout params, and attaching
    // is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.form_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormOverviewItemBinding bind(@NonNull View rootView) {
    // Example: if the answer and image views are found but the question view is not, id is still
    // R.id.form_overview_question when the break happens, and that resource name is reported.
    int id;
    missingId: {
      id = R.id.form_overview_answer;
      TextView formOverviewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (formOverviewAnswer == null) {
        break missingId;
      }

      id = R.id.form_overview_image;
      ImageView formOverviewImage = ViewBindings.findChildViewById(rootView, id);
      if (formOverviewImage == null) {
        break missingId;
      }

      id = R.id.form_overview_question;
      TextView formOverviewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (formOverviewQuestion == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, which keeps every @NonNull field
      // filled.
      return new FormOverviewItemBinding((ConstraintLayout) rootView, formOverviewAnswer,
          formOverviewImage, formOverviewQuestion);
    }
    // Builds the message from the resource's full package:type/name, so the missing view can be
    // identified without decoding a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
