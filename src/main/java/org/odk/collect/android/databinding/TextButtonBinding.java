/*
 * Binds the text_button layout, whose root is itself a MaterialButton, so getRoot() and textButton
 * return the same view. bind only rejects a null root and performs no child lookups.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import org.odk.collect.android.R;

public final class TextButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton textButton;

  private TextButtonBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton textButton) {
    this.rootView = rootView;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the root, not the parent, is what gets bound;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextButtonBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException named rootView before the cast below is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a MaterialButton throws ClassCastException here.
    MaterialButton textButton = (MaterialButton) rootView;

    return new TextButtonBinding((MaterialButton) rootView, textButton);
  }
}
