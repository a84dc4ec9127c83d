/*
 * Exposes the form progress bar of a layout that is always inflated into an existing parent.
 * inflate attaches the views to that parent and binds from it, so getRoot returns the caller's
 * parent. bind finds the progress bar below the given root and throws with its resource name if it
 * is absent.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class FormProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar fragmentFormInstanceFormProgress;

  private FormProgressBarBinding(@NonNull View rootView,
      @NonNull ProgressBar fragmentFormInstanceFormProgress) {
    this.rootView = rootView;
    this.fragmentFormInstanceFormProgress = fragmentFormInstanceFormProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is attached to it at once and then used as the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.form_progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static FormProgressBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment_form_instance_form_progress;
      ProgressBar fragmentFormInstanceFormProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormProgress == null) {
        break missingId;
      }

      return new FormProgressBarBinding(rootView, fragmentFormInstanceFormProgress);
    }
    // Only one lookup precedes this, so the message always names the progress bar, e.g. 'Missing
    // required view with ID: <package>:id/fragment_form_instance_form_progress'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
