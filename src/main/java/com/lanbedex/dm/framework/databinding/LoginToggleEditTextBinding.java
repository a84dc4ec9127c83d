/*
 * Inflates the login toggle layout straight into a caller-supplied parent and exposes its
 * TextInputLayout, EditText and CheckableImageButton as final fields. The parent is the view that
 * gets bound, so getRoot returns the container passed to inflate. bind looks up the three views
 * under the root in a fixed order and builds the binding only when all three are found. Otherwise
 * it throws a NullPointerException naming the first missing id, resolved through the root's
 * resources.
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

public final class LoginToggleEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout loginUsernameInputLayout;

  @NonNull
  public final EditText visibilityToggleEditText;

  @NonNull
  public final CheckableImageButton visibilityToggleIcon;

  private LoginToggleEditTextBinding(@NonNull View rootView,
      @NonNull TextInputLayout loginUsernameInputLayout,
      @NonNull EditText visibilityToggleEditText,
      @NonNull CheckableImageButton visibilityToggleIcon) {
    this.rootView = rootView;
    this.loginUsernameInputLayout = loginUsernameInputLayout;
    this.visibilityToggleEditText = visibilityToggleEditText;
    this.visibilityToggleIcon = visibilityToggleIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A non-null parent is required because the layout's views are added directly to it, and bind
   * then searches it for the required children.
   */
  @NonNull
  public static LoginToggleEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        if (parent == null) {
          throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.login_toggle_edit_text, parent);
        return bind(parent);
  }

  @NonNull
  public static LoginToggleEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and id is set before each one, so a break leaves id at the first
    // missing view. For example, if the input layout and edit text are found but there is no icon,
    // the message names visibility_toggle_icon.
    missingId:
    {
      id = R.id.login_username_input_layout;
      TextInputLayout loginUsernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameInputLayout == null) {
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

      return new LoginToggleEditTextBinding((View) rootView, loginUsernameInputLayout,
          visibilityToggleEditText, visibilityToggleIcon);
    }
    // Reached only through a break above. getResourceName turns the numeric id into its
    // package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
