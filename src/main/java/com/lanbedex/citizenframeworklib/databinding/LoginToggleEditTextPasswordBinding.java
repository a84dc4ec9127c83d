/*
 * Binds the login_toggle_edit_text_password layout into a parent supplied by the caller, since the
 * layout has no root of its own. inflate adds the inflated views to that parent and binds against
 * it, so getRoot returns the parent. bind requires the password input layout and the edit text and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class LoginToggleEditTextPasswordBinding implements ViewBinding {
  /**
   * Set to the parent from inflate or the view passed to bind, not to a view created by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout loginPasswordInputLayout;

  @NonNull
  public final TextInputEditText visibilityToggleEditText;

  private LoginToggleEditTextPasswordBinding(@NonNull View rootView,
      @NonNull TextInputLayout loginPasswordInputLayout,
      @NonNull TextInputEditText visibilityToggleEditText) {
    this.rootView = rootView;
    this.loginPasswordInputLayout = loginPasswordInputLayout;
    this.visibilityToggleEditText = visibilityToggleEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginToggleEditTextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull does not stop a null at run time and a parent is needed
    // to hold the inflated views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, so the views are
    // already in place before bind.
    inflater.inflate(R.layout.login_toggle_edit_text_password, parent);
    return bind(parent);
  }

  @NonNull
  public static LoginToggleEditTextPasswordBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.login_password_input_layout;
      TextInputLayout loginPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInputLayout == null) {
        break missingId;
      }

      // Uses the same id name as the username variant, so either binding finds its edit text under
      // visibility_toggle_edit_text.
      id = R.id.visibility_toggle_edit_text;
      TextInputEditText visibilityToggleEditText = ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleEditText == null) {
        break missingId;
      }

      return new LoginToggleEditTextPasswordBinding(rootView, loginPasswordInputLayout,
          visibilityToggleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
