/*
 * Binds the views of the connect-account activity layout to typed fields, so callers reach them
 * without their own lookups. Either inflate overload turns the layout resource into a view tree
 * and hands its root to bind. Bind looks up six child views by id in a fixed order and builds the
 * binding only when every one is found. A missing view stops the lookups and raises an exception
 * naming that view's resource id. The fields are final and set once, in the private constructor.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Every public field holds a non-null view once construction succeeds, because bind refuses to
 * build a binding while any lookup has failed.
 */
public final class ActivityConnectAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityConnectAccountContainer;

  @NonNull
  public final Button activityConnectAccountDone;

  @NonNull
  public final LinearLayout activityConnectAccountFocus;

  @NonNull
  public final CircularProgressIndicator activityConnectAccountProgress;

  @NonNull
  public final TextView activityConnectAccountSuccess;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityConnectAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityConnectAccountContainer,
      @NonNull Button activityConnectAccountDone, @NonNull LinearLayout activityConnectAccountFocus,
      @NonNull CircularProgressIndicator activityConnectAccountProgress,
      @NonNull TextView activityConnectAccountSuccess, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityConnectAccountContainer = activityConnectAccountContainer;
    this.activityConnectAccountDone = activityConnectAccountDone;
    this.activityConnectAccountFocus = activityConnectAccountFocus;
    this.activityConnectAccountProgress = activityConnectAccountProgress;
    this.activityConnectAccountSuccess = activityConnectAccountSuccess;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false makes inflate return the layout's own root rather than the parent, while
    // passing parent still lets the root's layout params be built from it. The root is added by
    // hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connect_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup assigns id before it searches, so a break leaves id holding the first missing
    // view in this order. If both the done button and the toolbar are absent, the error names the
    // done button.
    missingId: {
      id = R.id.activity_connect_account_container;
      LinearLayout activityConnectAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityConnectAccountContainer == null) {
        break missingId;
      }

      id = R.id.activity_connect_account_done;
      Button activityConnectAccountDone = ViewBindings.findChildViewById(rootView, id);
      if (activityConnectAccountDone == null) {
        break missingId;
      }

      id = R.id.activity_connect_account_focus;
      LinearLayout activityConnectAccountFocus = ViewBindings.findChildViewById(rootView, id);
      if (activityConnectAccountFocus == null) {
        break missingId;
      }

      id = R.id.activity_connect_account_progress;
      CircularProgressIndicator activityConnectAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityConnectAccountProgress == null) {
        break missingId;
      }

      id = R.id.activity_connect_account_success;
      TextView activityConnectAccountSuccess = ViewBindings.findChildViewById(rootView, id);
      if (activityConnectAccountSuccess == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new ActivityConnectAccountBinding((RelativeLayout) rootView,
          activityConnectAccountContainer, activityConnectAccountDone, activityConnectAccountFocus,
          activityConnectAccountProgress, activityConnectAccountSuccess, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
