/*
 * Wraps a view inflated from the horizontal_choice_option layout, whose root must be a
 * ChoiceOption, and exposes its circle frame, image and text children as final fields. Both
 * inflate overloads inflate without attaching, add the root to the parent only when asked, and
 * then pass it to bind. bind looks up each child once and throws if any is absent, so a returned
 * binding always holds non-null views.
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

public final class HorizontalChoiceOptionBinding implements ViewBinding {
  @NonNull
  private final ChoiceOption rootView;

  @NonNull
  public final FrameLayout horizontalChoiceOptionCircle;

  @NonNull
  public final ImageView horizontalChoiceOptionImage;

  @NonNull
  public final TextView horizontalChoiceOptionText;

  private HorizontalChoiceOptionBinding(@NonNull ChoiceOption rootView,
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
  public static HorizontalChoiceOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent; the caller must set them or
    // add it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalChoiceOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned value as the
    // inflated root rather than the parent. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.horizontal_choice_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalChoiceOptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Children are checked in the order circle, image, text, and the first null one stops the
    // search. For example, if the circle is found but the image is not, id still holds
    // horizontal_choice_option_image when the block exits, and the text is never looked up.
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

      // This cast throws ClassCastException when the root is not a ChoiceOption, even if all three
      // children were found.
      return new HorizontalChoiceOptionBinding((ChoiceOption) rootView,
          horizontalChoiceOptionCircle, horizontalChoiceOptionImage, horizontalChoiceOptionText);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
