/*
 * Gives typed access to the take_the_tour layout: its LinearLayout root, an ImageView and a
 * MaterialButton. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up each child in turn and throws on the first one missing, so the private constructor only ever
 * receives non-null views.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class TakeTheTourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentHelpWalkthrough;

  @NonNull
  public final MaterialButton fragmentHelpWalkthroughButton;

  private TakeTheTourBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView fragmentHelpWalkthrough,
      @NonNull final MaterialButton fragmentHelpWalkthroughButton) {
    this.rootView = rootView;
    this.fragmentHelpWalkthrough = fragmentHelpWalkthrough;
    this.fragmentHelpWalkthroughButton = fragmentHelpWalkthroughButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeTheTourBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakeTheTourBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false makes inflate return the layout root; with true it would return the parent,
    // which bind cannot use, so attaching happens on the next lines instead.
    final View root = inflater.inflate(R.layout.take_the_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakeTheTourBinding bind(@NonNull final View rootView) {
    // Lookups run in declaration order, so if both children are missing only this view's ID
    // appears in the exception message.
    final ImageView fragmentHelpWalkthrough = ViewBindings.findChildViewById(rootView, R.id.fragment_help_walkthrough);
    if (fragmentHelpWalkthrough == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.fragment_help_walkthrough);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The found view is assigned to MaterialButton with no further check, so a view of another
    // type under this ID would fail with a ClassCastException rather than the missing-view
    // message.
    final MaterialButton fragmentHelpWalkthroughButton = ViewBindings.findChildViewById(rootView, R.id.fragment_help_walkthrough_button);
    if (fragmentHelpWalkthroughButton == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.fragment_help_walkthrough_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new TakeTheTourBinding((LinearLayout) rootView, fragmentHelpWalkthrough,
        fragmentHelpWalkthroughButton);
  }
}
