/*
 * Wraps the activity_make_payment layout so callers get its views without repeated ID lookups.
 * Both inflate overloads inflate the layout and then hand the root to bind. bind finds the
 * FrameLayout content container and the ProgressBar by ID and returns them with the LinearLayout
 * root as final fields. If either view is absent, creation fails at once with an exception naming
 * that view, rather than failing later at first use.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.cseselfservicelib.R;

public final class ActivityMakePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityFormInstanceContent;

  @NonNull
  public final ProgressBar activityMakePaymentProgress;

  /**
   * Private, so instances come only from bind, after bind has found every view.
   */
  private ActivityMakePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityFormInstanceContent,
      @NonNull ProgressBar activityMakePaymentProgress) {
    this.rootView = rootView;
    this.activityFormInstanceContent = activityFormInstanceContent;
    this.activityMakePaymentProgress = activityMakePaymentProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching so that bind receives the layout root itself. When
   * attachToParent is true, the root is added afterwards, so parent must then be non-null.
   */
  @NonNull
  public static ActivityMakePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_make_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakePaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this block,
    // and the code after the block reports the ID that was stored last.
    missingId: {
      id = R.id.activity_form_instance_content;
      FrameLayout activityFormInstanceContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFormInstanceContent == null) {
        break missingId;
      }

      id = R.id.activity_make_payment_progress;
      ProgressBar activityMakePaymentProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityMakePaymentProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root throws
      // ClassCastException.
      return new ActivityMakePaymentBinding((LinearLayout) rootView, activityFormInstanceContent,
          activityMakePaymentProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
