/*
 * Holds typed references to the views of the activity_self_service_fragment layout: a FrameLayout
 * root plus two FrameLayout containers and a CoordinatorLayout found beneath it. Both inflate
 * overloads build the view tree from the layout and pass it to bind. bind looks up each required
 * child, then calls the private constructor. If a child is absent, no binding is created and an
 * exception names the missing id. Fields are final, so a binding always reflects the tree it was
 * built from.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class ActivitySelfServiceFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activitySelfServiceFragmentContent;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  private ActivitySelfServiceFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activitySelfServiceFragmentContent, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.activitySelfServiceFragmentContent = activitySelfServiceFragmentContent;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The inflater is still given the parent so
    // the root receives layout params matching it, while addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_self_service_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfServiceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out of this labeled block leaves it holding the
    // first missing view's id.
    missingId: {
      id = R.id.activity_self_service_fragment_content;
      FrameLayout activitySelfServiceFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (activitySelfServiceFragmentContent == null) {
        break missingId;
      }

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

      return new ActivitySelfServiceFragmentBinding((FrameLayout) rootView,
          activitySelfServiceFragmentContent, contentFrame, coordinator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
