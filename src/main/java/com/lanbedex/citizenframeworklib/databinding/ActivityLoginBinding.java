/*
 * Holds typed references to the login screen's views, so callers don't need repeated findViewById
 * calls. Either inflate method loads R.layout.activity_login and passes the new tree to bind. A
 * caller that already has an inflated tree can call bind directly. bind finds each child by id
 * beneath the root and builds an instance only when all twelve are present. Otherwise it throws a
 * NullPointerException that names the first id it could not find. The instance keeps only these
 * final references, so it belongs to the one tree it was bound to.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.ui.webview.DMWebView;
import com.lanbedex.dm.framework.views.LongPressButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the tree through
 * getRoot.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view, typed as FrameLayout because bind casts the received root to that
   * class. It is not one of the looked-up children.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field below is final and can be trusted to be non-null. bind reaches the
   * constructor only after each lookup returned a view, so callers need no null checks.
   */
  @NonNull
  public final RelativeLayout activityLoginContent;

  @NonNull
  public final TextView activityLoginErrorText;

  @NonNull
  public final ScrollView activityLoginFieldsScroller;

  @NonNull
  public final LongPressButton activityLoginInfo;

  @NonNull
  public final ImageView activityLoginInfoIcon;

  @NonNull
  public final CircularProgressIndicator activityLoginProgress;

  @NonNull
  public final FrameLayout activityLoginQuickInfoBackground;

  @NonNull
  public final CircularProgressIndicator activityLoginQuickInfoProgress;

  @NonNull
  public final FrameLayout activityLoginQuickInfoRegion;

  @NonNull
  public final DMWebView activityLoginQuickInfoText;

  @NonNull
  public final Button activityLoginRetry;

  @NonNull
  public final FrameLayout blurredContent;

  /**
   * Private, so instances come only from bind, which has already checked every argument. Arguments
   * match the fields one to one and in the same order.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout activityLoginContent, @NonNull TextView activityLoginErrorText,
      @NonNull ScrollView activityLoginFieldsScroller, @NonNull LongPressButton activityLoginInfo,
      @NonNull ImageView activityLoginInfoIcon,
      @NonNull CircularProgressIndicator activityLoginProgress,
      @NonNull FrameLayout activityLoginQuickInfoBackground,
      @NonNull CircularProgressIndicator activityLoginQuickInfoProgress,
      @NonNull FrameLayout activityLoginQuickInfoRegion,
      @NonNull DMWebView activityLoginQuickInfoText, @NonNull Button activityLoginRetry,
      @NonNull FrameLayout blurredContent) {
    this.rootView = rootView;
    this.activityLoginContent = activityLoginContent;
    this.activityLoginErrorText = activityLoginErrorText;
    this.activityLoginFieldsScroller = activityLoginFieldsScroller;
    this.activityLoginInfo = activityLoginInfo;
    this.activityLoginInfoIcon = activityLoginInfoIcon;
    this.activityLoginProgress = activityLoginProgress;
    this.activityLoginQuickInfoBackground = activityLoginQuickInfoBackground;
    this.activityLoginQuickInfoProgress = activityLoginQuickInfoProgress;
    this.activityLoginQuickInfoRegion = activityLoginQuickInfoRegion;
    this.activityLoginQuickInfoText = activityLoginQuickInfoText;
    this.activityLoginRetry = activityLoginRetry;
    this.blurredContent = blurredContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the exact view that bind received, not a new one.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it.
    // attachToRoot stays false so inflate returns the new root rather than the parent. Attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent assumes a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    int id;
    // Each failed check breaks out of this labeled block to the throw below, with id still holding
    // the id being looked up. A full pass leaves through the return instead.
    missingId: {
      id = R.id.activity_login_content;
      // findChildViewById searches beneath rootView and returns null when nothing there has the
      // id. A view of another class under this id would fail with ClassCastException at this
      // assignment, before the null check.
      RelativeLayout activityLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginContent == null) {
        break missingId;
      }

      // Trace: if only the error text is missing, the content lookup passes, id becomes this
      // value, and the check breaks out. The message then names activity_login_error_text even if
      // later views are also absent.
      id = R.id.activity_login_error_text;
      TextView activityLoginErrorText = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginErrorText == null) {
        break missingId;
      }

      id = R.id.activity_login_fields_scroller;
      ScrollView activityLoginFieldsScroller = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginFieldsScroller == null) {
        break missingId;
      }

      id = R.id.activity_login_info;
      LongPressButton activityLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginInfo == null) {
        break missingId;
      }

      id = R.id.activity_login_info_icon;
      ImageView activityLoginInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginInfoIcon == null) {
        break missingId;
      }

      id = R.id.activity_login_progress;
      CircularProgressIndicator activityLoginProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginProgress == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_background;
      FrameLayout activityLoginQuickInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoBackground == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_progress;
      CircularProgressIndicator activityLoginQuickInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoProgress == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_region;
      FrameLayout activityLoginQuickInfoRegion = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoRegion == null) {
        break missingId;
      }

      id = R.id.activity_login_quick_info_text;
      DMWebView activityLoginQuickInfoText = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginQuickInfoText == null) {
        break missingId;
      }

      id = R.id.activity_login_retry;
      Button activityLoginRetry = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginRetry == null) {
        break missingId;
      }

      // Checked last, so if this view and an earlier one are both absent, only the earlier id is
      // reported.
      id = R.id.blurred_content;
      FrameLayout blurredContent = ViewBindings.findChildViewById(rootView, id);
      if (blurredContent == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout. Any other root class throws
      // ClassCastException here, after all children were found.
      return new ActivityLoginBinding((FrameLayout) rootView, activityLoginContent,
          activityLoginErrorText, activityLoginFieldsScroller, activityLoginInfo,
          activityLoginInfoIcon, activityLoginProgress, activityLoginQuickInfoBackground,
          activityLoginQuickInfoProgress, activityLoginQuickInfoRegion, activityLoginQuickInfoText,
          activityLoginRetry, blurredContent);
    }
    // getResourceName returns the package:type/entry form, for example
    // "com.lanbedex.citizenframeworklib:id/activity_login_retry".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers either get a complete binding or fail at
    // once. The message is the fixed prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
