/*
 * Wraps the dynamic_screen_read_only_divider layout, whose root FrameLayout is the only view the
 * binding exposes, so bind checks nothing beyond the root.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.citizenframeworklib.R;

public final class DynamicScreenReadOnlyDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DynamicScreenReadOnlyDividerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicScreenReadOnlyDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicScreenReadOnlyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams only; with attachToParent true it must be
    // non-null because addView is called on it next.
    View root = inflater.inflate(R.layout.dynamic_screen_read_only_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicScreenReadOnlyDividerBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check throws a NullPointerException
    // naming rootView; a root that is not a FrameLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DynamicScreenReadOnlyDividerBinding((FrameLayout) rootView);
  }
}
