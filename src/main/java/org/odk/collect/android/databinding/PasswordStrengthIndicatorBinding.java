/*
 * Binds the password_strength_indicator layout into an existing parent: its children are inflated
 * straight into that parent, which then serves as the binding's root. bind finds the moderate,
 * strong, text and weak views under that root and throws if any is missing. Unlike the other
 * bindings, there is no detached inflate, so a parent is always required.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;
import org.odk.collect.android.views.password.PasswordStrengthBlock;

public final class PasswordStrengthIndicatorBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller supplies, not a view
   * created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PasswordStrengthBlock passwordStrengthModerate;

  @NonNull
  public final PasswordStrengthBlock passwordStrengthStrong;

  @NonNull
  public final TextView passwordStrengthText;

  @NonNull
  public final PasswordStrengthBlock passwordStrengthWeak;

  private PasswordStrengthIndicatorBinding(@NonNull View rootView,
      @NonNull PasswordStrengthBlock passwordStrengthModerate,
      @NonNull PasswordStrengthBlock passwordStrengthStrong,
      @NonNull TextView passwordStrengthText,
      @NonNull PasswordStrengthBlock passwordStrengthWeak) {
    this.rootView = rootView;
    this.passwordStrengthModerate = passwordStrengthModerate;
    this.passwordStrengthStrong = passwordStrengthStrong;
    this.passwordStrengthText = passwordStrengthText;
    this.passwordStrengthWeak = passwordStrengthWeak;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordStrengthIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is marked non-null, but the explicit check turns a null parent into a
    // NullPointerException named parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent immediately, so the
    // children end up directly under parent.
    inflater.inflate(R.layout.password_strength_indicator, parent);
    // Binding parent instead of the inflate result makes getRoot return the caller's parent.
    return bind(parent);
  }

  @NonNull
  public static PasswordStrengthIndicatorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Order is moderate, strong, text, weak; the first missing id is the only one reported, so a
    // layout lacking both strong and weak names only strong.
    missingId: {
      id = R.id.password_strength_moderate;
      PasswordStrengthBlock passwordStrengthModerate = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthModerate == null) {
        break missingId;
      }

      id = R.id.password_strength_strong;
      PasswordStrengthBlock passwordStrengthStrong = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthStrong == null) {
        break missingId;
      }

      id = R.id.password_strength_text;
      TextView passwordStrengthText = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthText == null) {
        break missingId;
      }

      id = R.id.password_strength_weak;
      PasswordStrengthBlock passwordStrengthWeak = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthWeak == null) {
        break missingId;
      }

      // No cast is needed here because the root field is typed as View.
      return new PasswordStrengthIndicatorBinding(rootView, passwordStrengthModerate,
          passwordStrengthStrong, passwordStrengthText, passwordStrengthWeak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
