/*
 * Builds a composite button from the progress_button layout: a LinearLayout root holding a
 * CircleProgress and a Button. inflate never lets the inflater attach; it adds root to parent
 * itself only when asked, so bind always receives the inflated view. bind finds the progress view
 * before the button and reports the first missing one by resource name.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CircleProgress;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgress progressButtonProgress;

  @NonNull
  public final Button progressButtonText;

  private ProgressButtonBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgress progressButtonProgress, @NonNull Button progressButtonText) {
    this.rootView = rootView;
    this.progressButtonProgress = progressButtonProgress;
    this.progressButtonText = progressButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    // If progress_button_progress is missing, the block breaks before the Button lookup. Only one
    // id is ever reported, even when both views are absent.
    missingId:
    {
      id = R.id.progress_button_progress;
      CircleProgress progressButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonProgress == null) {
        break missingId;
      }

      id = R.id.progress_button_text;
      Button progressButtonText = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonText == null) {
        break missingId;
      }

      return new ProgressButtonBinding((LinearLayout) rootView, progressButtonProgress,
          progressButtonText);
    }
    // Reached only through a break. getResources is called on rootView, so the name comes from the
    // resources of that view's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
