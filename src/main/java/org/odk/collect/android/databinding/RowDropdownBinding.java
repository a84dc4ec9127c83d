/*
 * Binds the row_dropdown layout, whose root is itself the TextView, so both the root and the
 * rowDropdownName field hold the same view. bind performs no child lookups and only rejects a null
 * root.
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

public final class RowDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView rowDropdownName;

  private RowDropdownBinding(@NonNull TextView rootView, @NonNull TextView rowDropdownName) {
    this.rootView = rootView;
    this.rowDropdownName = rowDropdownName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDropdownBinding bind(@NonNull View rootView) {
    // Throws NullPointerException named rootView before the cast, so a null input fails with that
    // message instead of a later dereference.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the named view itself; a root of any other type throws ClassCastException here.
    TextView rowDropdownName = (TextView) rootView;

    return new RowDropdownBinding((TextView) rootView, rowDropdownName);
  }
}
