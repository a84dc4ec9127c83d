/*
 * Binds a layout whose root is a ChoiceOption and which holds a FrameLayout circle, an ImageView
 * and a TextView for one choice. bind finds the three children by ID in the order circle, image,
 * text, then builds the binding with the root cast to ChoiceOption. Because the root is itself the
 * custom view, getRoot returns it already typed and callers need no cast.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;
import org.odk.collect.android.views.ChoiceOption;

public final class GridChoiceOptionBinding implements ViewBinding {
  @NonNull
  private final ChoiceOption rootView;

  @NonNull
  public final FrameLayout horizontalChoiceOptionCircle;

  @NonNull
  public final ImageView horizontalChoiceOptionImage;

  @NonNull
  public final TextView horizontalChoiceOptionText;

  private GridChoiceOptionBinding(@NonNull ChoiceOption rootView,
      @NonNull FrameLayout horizontalChoiceOptionCircle,
      @NonNull ImageView horizontalChoiceOptionImage,
      @NonNull TextView horizontalChoiceOptionText) {
    this.rootView = rootView;
    this.horizontalChoiceOptionCircle = horizontalChoiceOptionCircle;
    this.horizontalChoiceOptionImage = horizontalChoiceOptionImage;
    this.horizontalChoiceOptionText = horizontalChoiceOptionText;
  }

  @Override
  @NonNull
  public ChoiceOption getRoot() {
    return rootView;
  }

  @NonNull
  public static GridChoiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridChoiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater takes layout params from the parent without adding the
    // view. The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_choice_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridChoiceOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and then breaks on null, so the error path below always reports
    // the view that was missing, and later lookups are skipped.
    missingId: {
      id = R.id.horizontal_choice_option_circle;
      FrameLayout horizontalChoiceOptionCircle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalChoiceOptionCircle == null) {
        break missingId;
      }

      id = R.id.horizontal_choice_option_image;
      ImageView horizontalChoiceOptionImage = ViewBindings.findChildViewById(rootView, id);
      if (horizontalChoiceOptionImage == null) {
        break missingId;
      }

      id = R.id.horizontal_choice_option_text;
      TextView horizontalChoiceOptionText = ViewBindings.findChildViewById(rootView, id);
      if (horizontalChoiceOptionText == null) {
        break missingId;
      }

      // The root must be a ChoiceOption; a layout rooted in any other view class throws
      // ClassCastException here even when all three children exist.
      return new GridChoiceOptionBinding((ChoiceOption) rootView, horizontalChoiceOptionCircle,
          horizontalChoiceOptionImage, horizontalChoiceOptionText);
    }
    // Example: a missing text view leaves id at R.id.horizontal_choice_option_text, whose full
    // resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
