/*
 * Wraps the dynamic_screen_editable_choice layout, whose root must be a TextInputLayout and which
 * has no other bound views. inflate always inflates detached, attaches the root if asked and then
 * calls bind. bind only checks for null and casts the root.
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

public final class DynamicScreenEditableChoiceBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  private DynamicScreenEditableChoiceBinding(@NonNull TextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicScreenEditableChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicScreenEditableChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextInputLayout root because attachment is done separately; with attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dynamic_screen_editable_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicScreenEditableChoiceBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check gives a null argument a
    // named NullPointerException before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new DynamicScreenEditableChoiceBinding((TextInputLayout) rootView);
  }
}
