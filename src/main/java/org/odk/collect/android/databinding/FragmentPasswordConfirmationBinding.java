/*
 * Binds a RelativeLayout-rooted screen holding a LinearLayout of fields and a delete Button.
 * Callers either inflate, which creates the tree and binds it, or call bind on a tree they already
 * have. Both paths check the two children by ID, fields first and then the button.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class FragmentPasswordConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final Button passwordConfirmationDelete;

  private FragmentPasswordConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fieldsLayout, @NonNull Button passwordConfirmationDelete) {
    this.rootView = rootView;
    this.fieldsLayout = fieldsLayout;
    this.passwordConfirmationDelete = passwordConfirmationDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the parent supplies layout params without the inflater
    // adding the view, and attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_password_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Example: if fields_layout is absent, the break happens with id set to R.id.fields_layout,
    // and the button is never looked up.
    missingId: {
      id = R.id.fields_layout;
      LinearLayout fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }

      id = R.id.password_confirmation_delete;
      Button passwordConfirmationDelete = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmationDelete == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes the layout's root tag, and any other root type throws
      // ClassCastException here.
      return new FragmentPasswordConfirmationBinding((RelativeLayout) rootView, fieldsLayout,
          passwordConfirmationDelete);
    }
    // Only the break reaches this line, so id always refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
