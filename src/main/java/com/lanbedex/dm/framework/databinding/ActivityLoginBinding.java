/*
 * Gives typed access to the activity_login layout. inflate creates the tree, and bind collects its
 * views into one holder with a RelativeLayout root, wrapping the included fields layout in its own
 * binding. The root also serves as the content field, so getRoot and activityLoginContent return
 * the same object. Lookups go in a fixed order, and the first absent view ends binding with a
 * NullPointerException naming that id.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.webview.DMWebView;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.LongPressButton;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set to the very same view as rootView, not to a separate child.
   */
  @NonNull
  public final RelativeLayout activityLoginContent;

  @NonNull
  public final TextView activityLoginErrorText;

  /**
   * A nested binding over the included fields layout rather than a raw view.
   */
  @NonNull
  public final ActivityLoginFieldsBinding activityLoginFields;

  @NonNull
  public final LongPressButton activityLoginInfo;

  @NonNull
  public final ProgressBar activityLoginProgress;

  @NonNull
  public final FrameLayout activityLoginQuickInfoBackground;

  @NonNull
  public final ProgressBar activityLoginQuickInfoProgress;

  @NonNull
  public final FrameLayout activityLoginQuickInfoRegion;

  @NonNull
  public final DMWebView activityLoginQuickInfoText;

  @NonNull
  public final Button activityLoginRetry;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityLoginContent, @NonNull TextView activityLoginErrorText,
      @NonNull ActivityLoginFieldsBinding activityLoginFields,
      @NonNull LongPressButton activityLoginInfo, @NonNull ProgressBar activityLoginProgress,
      @NonNull FrameLayout activityLoginQuickInfoBackground,
      @NonNull ProgressBar activityLoginQuickInfoProgress,
      @NonNull FrameLayout activityLoginQuickInfoRegion,
      @NonNull DMWebView activityLoginQuickInfoText, @NonNull Button activityLoginRetry) {
    this.rootView = rootView;
    this.activityLoginContent = activityLoginContent;
    this.activityLoginErrorText = activityLoginErrorText;
    this.activityLoginFields = activityLoginFields;
    this.activityLoginInfo = activityLoginInfo;
    this.activityLoginProgress = activityLoginProgress;
    this.activityLoginQuickInfoBackground = activityLoginQuickInfoBackground;
    this.activityLoginQuickInfoProgress = activityLoginQuickInfoProgress;
    this.activityLoginQuickInfoRegion = activityLoginQuickInfoRegion;
    this.activityLoginQuickInfoText = activityLoginQuickInfoText;
    this.activityLoginRetry = activityLoginRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The view is inflated unattached and
   * added by hand, so it is never attached twice.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view passed here must be a RelativeLayout, since the root is cast to one before any child
   * lookup runs.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This cast needs no id lookup, so a root of the wrong class throws ClassCastException
      // before id is first assigned and before any missing-view check.
      RelativeLayout activityLoginContent = (RelativeLayout) rootView;

      // From here on, id holds the view being searched for, which keeps the message below
      // accurate.
      id = R.id.activity_login_error_text;
      TextView activityLoginErrorText = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginErrorText == null) {
        break missingId;
      }

      id = R.id.activity_login_fields;
      View activityLoginFields = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginFields == null) {
        break missingId;
      }
      // The fields view is wrapped before the remaining lookups, so that nested bind has already
      // run if a later view such as activity_login_retry turns out to be absent.
      ActivityLoginFieldsBinding binding_activityLoginFields = ActivityLoginFieldsBinding.bind(activityLoginFields);

      id = R.id.activity_login_info;
      LongPressButton activityLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginInfo == null) {
        break missingId;
      }

      id = R.id.activity_login_progress;
      ProgressBar activityLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginProgress == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_background;
      FrameLayout activityLoginQuickInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoBackground == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_progress;
      ProgressBar activityLoginQuickInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoProgress == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_region;
      FrameLayout activityLoginQuickInfoRegion = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoRegion == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_text;
      // The quick info text must be found as a DMWebView. A view of another class with this id
      // throws ClassCastException at this assignment.
      DMWebView activityLoginQuickInfoText = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoText == null) {
        break missingId;
      }

      id = R.id.activity_login_retry;
      Button activityLoginRetry = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginRetry == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once as activityLoginContent.
      return new ActivityLoginBinding((RelativeLayout) rootView, activityLoginContent,
          activityLoginErrorText, binding_activityLoginFields, activityLoginInfo,
          activityLoginProgress, activityLoginQuickInfoBackground, activityLoginQuickInfoProgress,
          activityLoginQuickInfoRegion, activityLoginQuickInfoText, activityLoginRetry);
    }
    // For a missing retry button, the message reads Missing required view with ID: followed by the
    // full name ending in :id/activity_login_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
