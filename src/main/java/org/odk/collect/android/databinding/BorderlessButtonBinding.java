/*
 * Wraps a layout whose root view is itself a Button and gives typed access to it through getRoot.
 * Both inflate overloads end in bind, which only checks for null and casts, because there are no
 * child views to look up.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.odk.collect.android.R;

public final class BorderlessButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private BorderlessButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static BorderlessButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BorderlessButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent still supplies
    // the root's layout params, then attaches by hand below. The parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.borderless_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BorderlessButtonBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BorderlessButtonBinding((Button) rootView);
  }
}
