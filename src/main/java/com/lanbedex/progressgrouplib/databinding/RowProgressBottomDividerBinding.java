/*
 * Binds the row_progress_bottom_divider layout, a FrameLayout root holding a MaterialDivider, to
 * typed fields. Either inflate builds the view tree and passes it to bind. bind looks up the
 * divider and either returns the binding or throws a NullPointerException naming the absent view's
 * resource.
 */
package com.lanbedex.progressgrouplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.progressgrouplib.R;
import com.google.android.material.divider.MaterialDivider;

public final class RowProgressBottomDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  private RowProgressBottomDividerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialDivider divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressBottomDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root's layout_ attributes get no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressBottomDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params; the addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_progress_bottom_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressBottomDividerBinding bind(@NonNull View rootView) {
    int id;
    // A break skips to the error path with id still set to the lookup that returned null.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new RowProgressBottomDividerBinding((FrameLayout) rootView, divider);
    }
    // getResourceName turns the numeric id into its package:type/name form, which ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
