/*
 * Produces and checks the views of the completed-form screen layout. Both inflate overloads end in
 * bind, which looks up the app bar include, the form container and the progress bar by id, in that
 * order. It builds the binding only once all three are found, and it needs the layout's root to be
 * a LinearLayout.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

/**
 * Holds the views of fragment_completed_form_dynamic_screen: the included app bar, the progress bar
 * and the container the read-only form is generated into. bind either finds every view or throws.
 */
public final class FragmentCompletedFormDynamicScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding completedFormAppBar;

  @NonNull
  public final LinearLayout completedFormDynamicScreenContainer;

  @NonNull
  public final ProgressBar completedFormProgress;

  /**
   * Private, so every instance comes from bind and has all its views present.
   */
  private FragmentCompletedFormDynamicScreenBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding completedFormAppBar,
      @NonNull LinearLayout completedFormDynamicScreenContainer,
      @NonNull ProgressBar completedFormProgress) {
    this.rootView = rootView;
    this.completedFormAppBar = completedFormAppBar;
    this.completedFormDynamicScreenContainer = completedFormDynamicScreenContainer;
    this.completedFormProgress = completedFormProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompletedFormDynamicScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedFormDynamicScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. A caller
    // passing attachToParent as true must therefore pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_completed_form_dynamic_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompletedFormDynamicScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.completed_form_app_bar;
      View completedFormAppBar = ViewBindings.findChildViewById(rootView, id);
      if (completedFormAppBar == null) {
        break missingId;
      }
      // The included app bar gets its own binding, so its inner views are reached through
      // completedFormAppBar rather than as fields here.
      AppBarBinding binding_completedFormAppBar = AppBarBinding.bind(completedFormAppBar);

      id = R.id.completed_form_dynamic_screen_container;
      LinearLayout completedFormDynamicScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (completedFormDynamicScreenContainer == null) {
        break missingId;
      }

      id = R.id.completed_form_progress;
      ProgressBar completedFormProgress = ViewBindings.findChildViewById(rootView, id);
      if (completedFormProgress == null) {
        break missingId;
      }

      // The root is cast, so bind on a view that is not a LinearLayout throws ClassCastException
      // instead of the missing-view error.
      return new FragmentCompletedFormDynamicScreenBinding((LinearLayout) rootView,
          binding_completedFormAppBar, completedFormDynamicScreenContainer, completedFormProgress);
    }
    // id still holds the id of the lookup that failed. For example, with no progress bar it is
    // R.id.completed_form_progress, and the message gives its full resource name in the platform's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
