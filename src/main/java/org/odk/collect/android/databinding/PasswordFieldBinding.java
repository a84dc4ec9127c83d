/*
 * Binds the password_field layout, a LinearLayout root holding an edit text, a
 * PasswordStrengthIndicator and a TextInputLayout. The inflate overloads create the root detached,
 * optionally add it to a parent, and then call bind. bind finds the three children by id in a
 * fixed order and throws on the first one missing, naming it. Callers reach the views only through
 * the final fields.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.odk.collect.android.R;
import org.odk.collect.android.views.password.PasswordStrengthIndicator;

public final class PasswordFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText passwordEdittext;

  @NonNull
  public final PasswordStrengthIndicator passwordStrengthIndicator;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  private PasswordFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText passwordEdittext,
      @NonNull PasswordStrengthIndicator passwordStrengthIndicator,
      @NonNull TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.passwordEdittext = passwordEdittext;
    this.passwordStrengthIndicator = passwordStrengthIndicator;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the root keeps layout params derived from parent but is added
    // only by the addView call below.
    View root = inflater.inflate(R.layout.password_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordFieldBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookup order is edit text, strength indicator, input layout; if the edit text is absent, the
    // other two are never searched and only password_edittext is reported.
    missingId: {
      id = R.id.password_edittext;
      TextInputEditText passwordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.password_strength_indicator;
      // The indicator's type comes from the declared variable, so a view with this id of another
      // class fails with ClassCastException rather than the missing-view message.
      PasswordStrengthIndicator passwordStrengthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthIndicator == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here after all children have been found.
      return new PasswordFieldBinding((LinearLayout) rootView, passwordEdittext,
          passwordStrengthIndicator, passwordTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
