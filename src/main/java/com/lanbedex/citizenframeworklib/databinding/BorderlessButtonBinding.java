/*
 * Wraps the borderless_button layout, whose single MaterialButton is the whole tree, so the
 * binding holds only that root and no child lookups happen.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class BorderlessButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private BorderlessButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BorderlessButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorderlessButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.borderless_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorderlessButtonBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check throws a NullPointerException
    // naming rootView before the cast; a non-null root that is not a MaterialButton fails the cast
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BorderlessButtonBinding((MaterialButton) rootView);
  }
}
