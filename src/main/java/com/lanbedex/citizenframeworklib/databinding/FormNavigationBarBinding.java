/*
 * Binds the three buttons of the form_navigation_bar layout, which is inflated straight into a
 * caller's container. Unlike a normal inflate, the layout's views are added to the given parent,
 * and that parent becomes the binding root. bind then finds the back, forward and text buttons
 * below that root and throws if any is missing.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class FormNavigationBarBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, because the root is whatever container the caller supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton fragmentFormInstanceFormBackButton;

  @NonNull
  public final MaterialButton fragmentFormInstanceFormForwardButton;

  @NonNull
  public final MaterialButton fragmentFormInstanceTextButton;

  private FormNavigationBarBinding(@NonNull View rootView,
      @NonNull MaterialButton fragmentFormInstanceFormBackButton,
      @NonNull MaterialButton fragmentFormInstanceFormForwardButton,
      @NonNull MaterialButton fragmentFormInstanceTextButton) {
    this.rootView = rootView;
    this.fragmentFormInstanceFormBackButton = fragmentFormInstanceFormBackButton;
    this.fragmentFormInstanceFormForwardButton = fragmentFormInstanceFormForwardButton;
    this.fragmentFormInstanceTextButton = fragmentFormInstanceTextButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a clear failure even when the non-null annotation is ignored,
    // before any inflating is done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the new views to parent
    // itself.
    inflater.inflate(R.layout.form_navigation_bar, parent);
    // The parent, not a view from the layout, is bound, so getRoot returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static FormNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    // If rootView is not a ViewGroup, findChildViewById finds nothing, so the first lookup breaks
    // and the back button's id is reported.
    missingId: {
      id = R.id.fragment_form_instance_form_back_button;
      MaterialButton fragmentFormInstanceFormBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_form_forward_button;
      MaterialButton fragmentFormInstanceFormForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceFormForwardButton == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_text_button;
      MaterialButton fragmentFormInstanceTextButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceTextButton == null) {
        break missingId;
      }

      return new FormNavigationBarBinding(rootView, fragmentFormInstanceFormBackButton,
          fragmentFormInstanceFormForwardButton, fragmentFormInstanceTextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
