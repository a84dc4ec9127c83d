/*
 * Wraps the dynamic_screen_read_only_divider layout, whose root must be a FrameLayout and which
 * has no bound children. inflate always inflates detached, optionally attaches, then calls bind.
 * bind only null-checks and casts the root.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.dm.framework.R;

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
    // attachToParent is applied by the addView below rather than by the inflater, so the
    // FrameLayout root is what bind receives.
    View root = inflater.inflate(R.layout.dynamic_screen_read_only_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicScreenReadOnlyDividerBinding bind(@NonNull View rootView) {
    // Explicit null check, because @NonNull is only an annotation and does not reject null at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new DynamicScreenReadOnlyDividerBinding((FrameLayout) rootView);
  }
}
