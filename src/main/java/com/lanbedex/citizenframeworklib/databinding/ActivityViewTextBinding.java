/*
 * Binds the activity_view_text layout: a LinearLayout root containing an included app bar, a
 * content FrameLayout, a CoordinatorLayout and a TextView for body text. bind checks each child
 * beneath the root in order, converts the app bar into an AppBarBinding, and the private
 * constructor stores the results in final fields. inflate is a thin wrapper that creates the tree
 * first.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class ActivityViewTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a binding rather than a View, so callers reach the app bar's own views directly.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView viewTextBody;

  private ActivityViewTextBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView viewTextBody) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.viewTextBody = viewTextBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is checked first, so a layout missing it reports app_bar even if the other
      // three children are missing too.
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The body TextView is the last lookup; reaching the constructor below means all four
      // children were found.
      id = R.id.view_text_body;
      TextView viewTextBody = ViewBindings.findChildViewById(rootView, id);
      if (viewTextBody == null) {
        break missingId;
      }

      // The root must be a LinearLayout; getRoot returns this same object typed as LinearLayout.
      return new ActivityViewTextBinding((LinearLayout) rootView, binding_appBar, contentFrame,
          coordinator, viewTextBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
