/*
 * Wraps the dynamic_screen_identity layout, whose root must be a TextInputLayout and which has no
 * other bound views. inflate always inflates detached, attaches on request and delegates to bind.
 * bind rejects null and casts the root.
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

public final class DynamicScreenIdentityBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  private DynamicScreenIdentityBinding(@NonNull TextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicScreenIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicScreenIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is handled by the addView below so that
    // bind receives the inflated root.
    View root = inflater.inflate(R.layout.dynamic_screen_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicScreenIdentityBinding bind(@NonNull View rootView) {
    // Makes a null argument fail with the name rootView, since @NonNull alone does not stop null
    // at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed, so the only failure after the null check is a
    // ClassCastException for a root that is not a TextInputLayout.
    return new DynamicScreenIdentityBinding((TextInputLayout) rootView);
  }
}
