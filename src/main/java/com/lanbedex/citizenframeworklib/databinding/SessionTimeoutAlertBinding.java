/*
 * Wraps the session_timeout_alert layout, whose root view is itself the message TextView, so
 * rootView and sessionTimeoutAlertMessage hold the same object. The inflate overloads inflate the
 * layout and delegate to bind, which does no ID lookup and only casts the root.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.citizenframeworklib.R;

public final class SessionTimeoutAlertBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sessionTimeoutAlertMessage;

  private SessionTimeoutAlertBinding(@NonNull final TextView rootView,
      @NonNull final TextView sessionTimeoutAlertMessage) {
    this.rootView = rootView;
    this.sessionTimeoutAlertMessage = sessionTimeoutAlertMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionTimeoutAlertBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionTimeoutAlertBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.session_timeout_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionTimeoutAlertBinding bind(@NonNull final View rootView) {
    // The explicit check gives an exception naming the parameter, instead of a failure further on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the message is the root view itself; a view that is not a
    // TextView throws ClassCastException here.
    final TextView sessionTimeoutAlertMessage = (TextView) rootView;

    return new SessionTimeoutAlertBinding((TextView) rootView, sessionTimeoutAlertMessage);
  }
}
