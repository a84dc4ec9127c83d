/*
 * Binds the single linear progress indicator of the form_progress_bar layout, which is inflated
 * into a caller's container. That container becomes the binding root, and bind throws if the
 * indicator cannot be found below it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FormProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearProgressIndicator fragmentFormInstanceFormProgress;

  private FormProgressBarBinding(@NonNull View rootView,
      @NonNull LinearProgressIndicator fragmentFormInstanceFormProgress) {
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
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null parent adds the layout's views to parent; the parent is
    // then bound and returned by getRoot.
    inflater.inflate(R.layout.form_progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static FormProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure names fragment_form_instance_form_progress.
      id = R.id.fragment_form_instance_form_progress;
      LinearProgressIndicator fragmentFormInstanceFormProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormProgress == null) {
        break missingId;
      }

      return new FormProgressBarBinding(rootView, fragmentFormInstanceFormProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
