/*
 * Binds the help-questions layout, rooted at a LinearLayout, to typed fields for an app bar, a
 * material toolbar, two coordinator layouts and two frame layouts. inflate creates the view tree
 * and forwards its root to bind. Bind looks up each of the six ids in turn and builds the binding
 * only when none is missing. Otherwise it throws, naming the first absent id.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityHelpQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityFragmentContent;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Two CoordinatorLayout fields come from distinct ids, coordinator and coordinator_layout; both
   * are required, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The view under the toolbar id must be a MaterialToolbar or a subclass, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityHelpQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityFragmentContent, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activityFragmentContent = activityFragmentContent;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_help_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpQuestionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break from any lookup below jumps past the return to the throw, with id naming the failed
    // lookup.
    missingId: {
      id = R.id.activity_fragment_content;
      FrameLayout activityFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (activityFragmentContent == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityHelpQuestionsBinding((LinearLayout) rootView, activityFragmentContent,
          appBar, contentFrame, coordinator, coordinatorLayout, toolbar);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
