/*
 * Holds the views of one walkthrough page from fragment_walkthrough: an image, a heading and a
 * body text under a LinearLayout root. inflate creates the layout and always ends in bind. bind
 * looks the three children up by ID in the order image, body, heading and builds the binding only
 * if all are present; otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

/**
 * Binding for fragment_walkthrough, one page of the walkthrough, with a LinearLayout root.
 */
public final class FragmentWalkthroughBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentWalkthroughImage;

  @NonNull
  public final TextView fragmentWalkthroughTextBody;

  @NonNull
  public final TextView fragmentWalkthroughTextHeading;

  private FragmentWalkthroughBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fragmentWalkthroughImage,
      @NonNull TextView fragmentWalkthroughTextBody,
      @NonNull TextView fragmentWalkthroughTextHeading) {
    this.rootView = rootView;
    this.fragmentWalkthroughImage = fragmentWalkthroughImage;
    this.fragmentWalkthroughTextBody = fragmentWalkthroughTextBody;
    this.fragmentWalkthroughTextHeading = fragmentWalkthroughTextHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself, so the returned root is the page, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_walkthrough, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalkthroughBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still set to the ID
    // that failed.
    missingId: {
      id = R.id.fragment_walkthrough_image;
      ImageView fragmentWalkthroughImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWalkthroughImage == null) {
        break missingId;
      }

      id = R.id.fragment_walkthrough_text_body;
      TextView fragmentWalkthroughTextBody = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWalkthroughTextBody == null) {
        break missingId;
      }

      id = R.id.fragment_walkthrough_text_heading;
      TextView fragmentWalkthroughTextHeading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWalkthroughTextHeading == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new FragmentWalkthroughBinding((LinearLayout) rootView, fragmentWalkthroughImage, fragmentWalkthroughTextBody, fragmentWalkthroughTextHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
