/*
 * Binds the activity_walkthrough layout: a LinearLayout root holding a CoordinatorLayout, a
 * ViewPager for the walkthrough pages and a SpringDotsIndicator. The root doubles as the content
 * field, and bind looks up the other three views beneath it in order before building the binding.
 * inflate creates the tree from the layout and delegates to bind. A missing view stops bind with
 * an exception naming it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.dotsindicator.SpringDotsIndicator;

public final class ActivityWalkthroughBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; both are set from the one root in bind.
   */
  @NonNull
  public final LinearLayout activityWalkthroughContent;

  @NonNull
  public final CoordinatorLayout activityWalkthroughCoordinatorlayout;

  @NonNull
  public final ViewPager activityWalkthroughViewPager;

  @NonNull
  public final SpringDotsIndicator activityWalkthroughViewPagerIndicator;

  private ActivityWalkthroughBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityWalkthroughContent,
      @NonNull CoordinatorLayout activityWalkthroughCoordinatorlayout,
      @NonNull ViewPager activityWalkthroughViewPager,
      @NonNull SpringDotsIndicator activityWalkthroughViewPagerIndicator) {
    this.rootView = rootView;
    this.activityWalkthroughContent = activityWalkthroughContent;
    this.activityWalkthroughCoordinatorlayout = activityWalkthroughCoordinatorlayout;
    this.activityWalkthroughViewPager = activityWalkthroughViewPager;
    this.activityWalkthroughViewPagerIndicator = activityWalkthroughViewPagerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachToParent must be paired with a non-null parent or
    // addView cannot run.
    View root = inflater.inflate(R.layout.activity_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkthroughBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done for the content view, since it is the root; the cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      LinearLayout activityWalkthroughContent = (LinearLayout) rootView;

      id = R.id.activity_walkthrough_coordinatorlayout;
      CoordinatorLayout activityWalkthroughCoordinatorlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityWalkthroughCoordinatorlayout == null) {
        break missingId;
      }

      // The pager and its indicator are found independently; this class does not link them, so
      // pairing them is left to the caller.
      id = R.id.activity_walkthrough_view_pager;
      ViewPager activityWalkthroughViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityWalkthroughViewPager == null) {
        break missingId;
      }

      id = R.id.activity_walkthrough_view_pager_indicator;
      SpringDotsIndicator activityWalkthroughViewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityWalkthroughViewPagerIndicator == null) {
        break missingId;
      }

      return new ActivityWalkthroughBinding((LinearLayout) rootView, activityWalkthroughContent,
          activityWalkthroughCoordinatorlayout, activityWalkthroughViewPager,
          activityWalkthroughViewPagerIndicator);
    }
    // id still holds the value set just before the failed lookup, e.g.
    // activity_walkthrough_view_pager_indicator when only the indicator is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
