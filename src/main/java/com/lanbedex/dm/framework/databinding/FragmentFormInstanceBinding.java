/*
 * Binds the fragment_form_instance layout: a RelativeLayout root that holds a navigation bar, a
 * nested progress section, a progress bar and a question container. bind finds each child by id
 * and wraps the progress section in its own FormProgressBarBinding. It returns the binding only if
 * every lookup succeeds; otherwise it throws, naming the first absent id. Both getRoot() and rl
 * return the same RelativeLayout object.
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
import com.lanbedex.dm.framework.views.FormNavigationBar;

public final class FragmentFormInstanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FormNavigationBar fragmentFormInstanceButtonHolder;

  /**
   * Typed as a binding rather than a view, so the progress section's contents are reached through
   * the nested binding's own fields and root.
   */
  @NonNull
  public final FormProgressBarBinding fragmentFormInstanceFormProgress;

  @NonNull
  public final ProgressBar fragmentFormInstanceProgress;

  @NonNull
  public final LinearLayout fragmentFormInstanceQuestionHolder;

  /**
   * Holds the same object as rootView, so rl and getRoot() can be used interchangeably.
   */
  @NonNull
  public final RelativeLayout rl;

  private FragmentFormInstanceBinding(@NonNull RelativeLayout rootView,
      @NonNull FormNavigationBar fragmentFormInstanceButtonHolder,
      @NonNull FormProgressBarBinding fragmentFormInstanceFormProgress,
      @NonNull ProgressBar fragmentFormInstanceProgress,
      @NonNull LinearLayout fragmentFormInstanceQuestionHolder, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.fragmentFormInstanceButtonHolder = fragmentFormInstanceButtonHolder;
    this.fragmentFormInstanceFormProgress = fragmentFormInstanceFormProgress;
    this.fragmentFormInstanceProgress = fragmentFormInstanceProgress;
    this.fragmentFormInstanceQuestionHolder = fragmentFormInstanceQuestionHolder;
    this.rl = rl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to the parent happens only through the explicit addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormInstanceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_form_instance_button_holder;
      FormNavigationBar fragmentFormInstanceButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceButtonHolder == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_form_progress;
      // Found as a plain View because only its presence is checked at this point; the view is then
      // handed to FormProgressBarBinding.bind to build the nested binding.
      View fragmentFormInstanceFormProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormProgress == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything the nested bind throws surfaces before the
      // progress bar and question holder are checked.
      FormProgressBarBinding binding_fragmentFormInstanceFormProgress = FormProgressBarBinding.bind(fragmentFormInstanceFormProgress);

      id = R.id.fragment_form_instance_progress;
      ProgressBar fragmentFormInstanceProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceProgress == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_question_holder;
      LinearLayout fragmentFormInstanceQuestionHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceQuestionHolder == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only
      // descendants; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rl = (RelativeLayout) rootView;

      return new FragmentFormInstanceBinding((RelativeLayout) rootView,
          fragmentFormInstanceButtonHolder, binding_fragmentFormInstanceFormProgress,
          fragmentFormInstanceProgress, fragmentFormInstanceQuestionHolder, rl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
