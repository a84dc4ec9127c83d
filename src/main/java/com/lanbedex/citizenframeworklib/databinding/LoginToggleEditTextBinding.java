/*
 * Binds the login_toggle_edit_text layout, which is inflated straight into a caller-supplied
 * parent instead of under a root of its own. inflate therefore needs a parent: it adds the
 * layout's views to that parent and binds against it, so getRoot returns the parent. bind then
 * finds the username input layout and the edit text by id, and throws a NullPointerException
 * naming the first one missing.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginToggleEditTextBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view was passed to bind; it is a plain View because
   * the layout provides no root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout loginUsernameInputLayout;

  @NonNull
  public final TextInputEditText visibilityToggleEditText;

  private LoginToggleEditTextBinding(@NonNull View rootView,
      @NonNull TextInputLayout loginUsernameInputLayout,
      @NonNull TextInputEditText visibilityToggleEditText) {
    this.rootView = rootView;
    this.loginUsernameInputLayout = loginUsernameInputLayout;
    this.visibilityToggleEditText = visibilityToggleEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginToggleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, and inflating into a null parent would leave
    // nothing to bind against, so null is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so no addView call follows.
    inflater.inflate(R.layout.login_toggle_edit_text, parent);
    // The lookups run against parent, where the inflated views now live.
    return bind(parent);
  }

  @NonNull
  public static LoginToggleEditTextBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.login_username_input_layout;
      TextInputLayout loginUsernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameInputLayout == null) {
        break missingId;
      }

      id = R.id.visibility_toggle_edit_text;
      TextInputEditText visibilityToggleEditText = ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleEditText == null) {
        break missingId;
      }

      return new LoginToggleEditTextBinding(rootView, loginUsernameInputLayout,
          visibilityToggleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
