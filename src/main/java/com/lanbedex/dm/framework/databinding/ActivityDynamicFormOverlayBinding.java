/*
 * Binds the activity_dynamic_form_overlay layout. inflate builds the view tree, and bind collects
 * the app bar include, the form container and the progress bar into one immutable holder whose
 * root is a RelativeLayout. Lookups run in a fixed order and stop at the first missing view, which
 * becomes a NullPointerException naming its resource.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class ActivityDynamicFormOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarBinding appbar;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ProgressBar formProgress;

  private ActivityDynamicFormOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarBinding appbar, @NonNull LinearLayout formContainer,
      @NonNull ProgressBar formProgress) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.formContainer = formContainer;
    this.formProgress = formProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false, since the root is added to parent
   * by hand.
   */
  @NonNull
  public static ActivityDynamicFormOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_form_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicFormOverlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The app bar view is wrapped in its own binding before the remaining lookups, so that
      // wrapping has already run when a later view turns out to be missing.
      AppBarBinding binding_appbar = AppBarBinding.bind(appbar);

      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.form_progress;
      ProgressBar formProgress = ViewBindings.findChildViewById(rootView, id);
      if (formProgress == null) {
        break missingId;
      }

      return new ActivityDynamicFormOverlayBinding((RelativeLayout) rootView, binding_appbar,
          formContainer, formProgress);
    }
    // getResourceName returns the full package:type/entry name; if only the progress bar is
    // absent, it ends in id/form_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
