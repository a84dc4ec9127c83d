/*
 * Wraps the person-select input layout, whose root is a TextInputLayout; no child views are
 * exposed, so the binding only gives typed access to that root.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FormPersonSelectInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  private FormPersonSelectInputBinding(@NonNull TextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPersonSelectInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPersonSelectInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, so parent only supplies layout parameters;
    // attaching is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.form_person_select_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPersonSelectInputBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextInputLayout fails here with ClassCastException.
    return new FormPersonSelectInputBinding((TextInputLayout) rootView);
  }
}
