/*
 * Binds the change-password layout: a RelativeLayout root with an included app bar, a content
 * frame, a coordinator layout, a form container and a circular progress indicator. bind resolves
 * the five children in that order and builds the binding only at the end, so a partly bound object
 * is never returned. The first missing ID stops the lookups and is reported in a
 * NullPointerException. Both inflate overloads end in bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed binding for the included app bar, whose children are reached through its own fields
   * rather than through a raw view.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final CircularProgressIndicator formProgress;

  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout formContainer,
      @NonNull CircularProgressIndicator formProgress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.formContainer = formContainer;
    this.formProgress = formProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // Attaching happens here, after inflating without a parent link, so bind always receives the
    // layout's own root; a true flag with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, which keeps it equal to the ID of the child that
    // caused any break.
    missingId: {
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

      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.form_progress;
      CircularProgressIndicator formProgress = ViewBindings.findChildViewById(rootView, id);
      if (formProgress == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root is cast to RelativeLayout, which
      // throws ClassCastException for any other root type.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, binding_appBar,
          contentFrame, coordinator, formContainer, formProgress);
    }
    // Example: if form_progress is the only missing child, the first four lookups pass, id holds
    // R.id.form_progress at the break, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
