/*
 * Binds the account-created layout: a RelativeLayout root holding an included app bar, a login
 * button and a message text view. Callers either inflate the layout or pass an existing view to
 * bind. bind finds each required child by ID and returns a binding only when all three exist;
 * otherwise it throws.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class ActivityAccountCreatedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView messageView;

  private ActivityAccountCreatedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull Button loginButton,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loginButton = loginButton;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Never attaches to a parent, so the caller must add getRoot to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true and adds the view afterwards; with
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_account_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountCreatedBinding bind(@NonNull View rootView) {
    // Holds the ID of the child currently being looked up, so after a break it names the one that
    // was missing; for example, if login_button is absent, the exception reports that resource
    // name.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The app bar is an included layout, so its own children are bound through AppBarBinding
      // rather than kept as a plain View.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new ActivityAccountCreatedBinding((RelativeLayout) rootView, binding_appBarLayout,
          loginButton, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
