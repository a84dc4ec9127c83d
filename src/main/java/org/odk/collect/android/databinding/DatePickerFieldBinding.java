/*
 * Wraps a layout whose root is a TextView. The binding holds only that root, and callers reach it
 * through getRoot.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.odk.collect.android.R;

public final class DatePickerFieldBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DatePickerFieldBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against any container
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_picker_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerFieldBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView, for example when it is a
    // wrapper layout around one.
    return new DatePickerFieldBinding((TextView) rootView);
  }
}
