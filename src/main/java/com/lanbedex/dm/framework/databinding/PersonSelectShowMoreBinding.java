/*
 * Wraps a layout whose whole content is a single MaterialButton. inflate creates it detached and
 * can add it to a parent, while bind only casts the given view. The button itself is therefore the
 * root, and no child lookup takes place.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.dm.framework.R;
import com.google.android.material.button.MaterialButton;

public final class PersonSelectShowMoreBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private PersonSelectShowMoreBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonSelectShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonSelectShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.person_select_show_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonSelectShowMoreBinding bind(@NonNull View rootView) {
    // This null check is the only one bind makes. A view that is not a MaterialButton is rejected
    // by the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PersonSelectShowMoreBinding((MaterialButton) rootView);
  }
}
