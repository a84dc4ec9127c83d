/*
 * Does the same job as the username toggle binding, but for the password layout. It inflates the
 * password toggle layout into a given parent, then finds the password TextInputLayout, the
 * EditText and the CheckableImageButton beneath that parent. Because the parent is the view that
 * gets bound, getRoot hands back the caller's container. The edit text and icon use the same
 * resource ids as the username layout, and each lookup searches only under the root passed to
 * bind.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputLayout;

import org.odk.collect.android.views.CheckableImageButton;

public final class LoginToggleEditTextPasswordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout loginPasswordInputLayout;

  @NonNull
  public final EditText visibilityToggleEditText;

  @NonNull
  public final CheckableImageButton visibilityToggleIcon;

  private LoginToggleEditTextPasswordBinding(@NonNull View rootView,
      @NonNull TextInputLayout loginPasswordInputLayout,
      @NonNull EditText visibilityToggleEditText,
      @NonNull CheckableImageButton visibilityToggleIcon) {
    this.rootView = rootView;
    this.loginPasswordInputLayout = loginPasswordInputLayout;
    this.visibilityToggleEditText = visibilityToggleEditText;
    this.visibilityToggleIcon = visibilityToggleIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is checked explicitly even though it is annotated, because it is both the target the
   * layout is inflated into and the root that bind searches.
   */
  @NonNull
  public static LoginToggleEditTextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        if (parent == null) {
          throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.login_toggle_edit_text_password, parent);
        return bind(parent);
  }

  @NonNull
  public static LoginToggleEditTextPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Follows the same first-missing rule. If login_password_input_layout is absent, the block
    // breaks at once and the two later ids are never looked up.
    missingId:
    {
      id = R.id.login_password_input_layout;
      TextInputLayout loginPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.visibility_toggle_edit_text;
      EditText visibilityToggleEditText = ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleEditText == null) {
        break missingId;
      }

      id = R.id.visibility_toggle_icon;
      CheckableImageButton visibilityToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleIcon == null) {
        break missingId;
      }

      return new LoginToggleEditTextPasswordBinding((View) rootView, loginPasswordInputLayout,
          visibilityToggleEditText, visibilityToggleIcon);
    }
    // id here is the one whose lookup just returned null. It is converted to a resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
