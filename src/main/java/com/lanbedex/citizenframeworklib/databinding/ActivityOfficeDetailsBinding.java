/*
 * Maps the office details layout to typed fields for a content frame, a coordinator, a custom data
 * container and a toolbar. bind finds the four by id beneath the root, casts the root to
 * LinearLayout and returns an instance. If a lookup fails, it throws a NullPointerException naming
 * the first id it could not find. The inflate overloads load R.layout.activity_office_details and
 * hand off to bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityOfficeDetailsBinding implements ViewBinding {
  /**
   * A LinearLayout because bind casts the root to that class. A root of another class fails with
   * ClassCastException at the return, after all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Shares the LinearLayout class with the root but is a separate child, found by its own id.
   */
  @NonNull
  public final LinearLayout officeCustomDataLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityOfficeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout officeCustomDataLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.officeCustomDataLayout = officeCustomDataLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfficeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot false makes inflate return the root,
    // and addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_office_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfficeDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    int id;
    // A failed check breaks out to the throw with id still set to the id being searched.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.office_custom_data_layout;
      LinearLayout officeCustomDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeCustomDataLayout == null) {
        break missingId;
      }

      // The search runs beneath this root only, so views elsewhere that use the same toolbar id
      // are never picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOfficeDetailsBinding((LinearLayout) rootView, contentFrame, coordinator,
          officeCustomDataLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the content frame and coordinator present but officeCustomDataLayout absent,
    // id is R.id.office_custom_data_layout and the toolbar is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
