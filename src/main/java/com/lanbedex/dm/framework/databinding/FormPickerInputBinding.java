/*
 * Gives typed access to the picker input layout: its root TextInputLayout and the
 * TextInputEditText inside it. Both inflate overloads end in bind, which finds the edit text under
 * the root. If the edit text is absent, bind fails with that view's resource name.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormPickerInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  /**
   * Same object as rootView and getRoot(), exposed as a second field.
   */
  @NonNull
  public final TextInputLayout formPickerInputLayout;

  private FormPickerInputBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout formPickerInputLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.formPickerInputLayout = formPickerInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPickerInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPickerInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only supplies layout parameters here; attaching is left to addView,
    // so a null parent is allowed as long as attachToParent is false.
    View root = inflater.inflate(R.layout.form_picker_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPickerInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress so the error path can name it; a missing edit text gives
    // 'Missing required view with ID: <package>:id/edit_text'.
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root is not searched for by ID; this cast fails with ClassCastException if the root is
      // not a TextInputLayout.
      TextInputLayout formPickerInputLayout = (TextInputLayout) rootView;

      return new FormPickerInputBinding((TextInputLayout) rootView, editText,
          formPickerInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
