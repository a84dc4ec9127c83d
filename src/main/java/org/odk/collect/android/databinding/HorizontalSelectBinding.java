/*
 * Binds the horizontal_select layout, whose root must be a HorizontalScrollView, and exposes its
 * single choices_container LinearLayout. The inflate overloads inflate detached, attach only on
 * request, and delegate to bind, which throws if the container cannot be found.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class HorizontalSelectBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout choicesContainer;

  private HorizontalSelectBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout choicesContainer) {
    this.rootView = rootView;
    this.choicesContainer = choicesContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params; an attachToParent of true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.horizontal_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalSelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.choices_container;
      // A null result means no view with this id exists under the root, which leads to the
      // exception below.
      LinearLayout choicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (choicesContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is some other view type.
      return new HorizontalSelectBinding((HorizontalScrollView) rootView, choicesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
