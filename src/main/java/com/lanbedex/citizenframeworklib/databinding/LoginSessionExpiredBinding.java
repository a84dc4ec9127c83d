/*
 * Wraps the login_session_expired layout, whose root is a MaterialCardView with no children bound
 * here, so the holder offers only getRoot. bind skips id lookups and just checks the root for null
 * and casts it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.card.MaterialCardView;

public final class LoginSessionExpiredBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private LoginSessionExpiredBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSessionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_session_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSessionExpiredBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with a
    // named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new LoginSessionExpiredBinding((MaterialCardView) rootView);
  }
}
