/*
 * Exposes the PIN screen's views as typed fields. These are a button row with cancel and next
 * buttons, a text field, headings and a label, two result texts, a progress indicator, a content
 * frame, a coordinator and a toolbar. bind checks the twelve ids in a fixed order beneath the root
 * and returns an instance only if each is found. The first missing one stops binding with a
 * NullPointerException naming it. The inflate overloads load R.layout.activity_pin, attach it to a
 * parent if asked, then bind it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityPinBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the received root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, final and guaranteed non-null, because the constructor is
   * reached only after all twelve lookups succeed.
   */
  @NonNull
  public final LinearLayout activityPinButtons;

  @NonNull
  public final Button activityPinCancel;

  /**
   * Typed as EditText, so callers can read or change the entered text without casting.
   */
  @NonNull
  public final EditText activityPinEdittext;

  @NonNull
  public final TextView activityPinHeading;

  @NonNull
  public final TextView activityPinLabel;

  @NonNull
  public final Button activityPinNext;

  @NonNull
  public final CircularProgressIndicator activityPinProgress;

  @NonNull
  public final TextView activityPinResultBody;

  @NonNull
  public final TextView activityPinResultHeading;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * The appcompat Toolbar class. A view under R.id.toolbar of an unrelated class would fail with
   * ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; instances come only from bind. Arguments map one to one onto the fields in declared
   * order.
   */
  private ActivityPinBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityPinButtons, @NonNull Button activityPinCancel,
      @NonNull EditText activityPinEdittext, @NonNull TextView activityPinHeading,
      @NonNull TextView activityPinLabel, @NonNull Button activityPinNext,
      @NonNull CircularProgressIndicator activityPinProgress,
      @NonNull TextView activityPinResultBody, @NonNull TextView activityPinResultHeading,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityPinButtons = activityPinButtons;
    this.activityPinCancel = activityPinCancel;
    this.activityPinEdittext = activityPinEdittext;
    this.activityPinHeading = activityPinHeading;
    this.activityPinLabel = activityPinLabel;
    this.activityPinNext = activityPinNext;
    this.activityPinProgress = activityPinProgress;
    this.activityPinResultBody = activityPinResultBody;
    this.activityPinResultHeading = activityPinResultHeading;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it. attachToRoot
    // false keeps inflate returning the root rather than the parent.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which assumes the parent is non-null.
      parent.addView(root);
    }
    // bind runs after any attach, so a lookup failure is thrown with the root already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    int id;
    // Each step sets id before its lookup, so a break carries exactly the failing id to the throw
    // below.
    missingId: {
      id = R.id.activity_pin_buttons;
      // findChildViewById searches below rootView and returns null when no view there has the id.
      LinearLayout activityPinButtons = ViewBindings.findChildViewById(rootView, id);
      if (activityPinButtons == null) {
        break missingId;
      }

      id = R.id.activity_pin_cancel;
      Button activityPinCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityPinCancel == null) {
        break missingId;
      }

      id = R.id.activity_pin_edittext;
      EditText activityPinEdittext = ViewBindings.findChildViewById(rootView, id);
      if (activityPinEdittext == null) {
        break missingId;
      }

      id = R.id.activity_pin_heading;
      TextView activityPinHeading = ViewBindings.findChildViewById(rootView, id);
      if (activityPinHeading == null) {
        break missingId;
      }

      id = R.id.activity_pin_label;
      TextView activityPinLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityPinLabel == null) {
        break missingId;
      }

      id = R.id.activity_pin_next;
      Button activityPinNext = ViewBindings.findChildViewById(rootView, id);
      if (activityPinNext == null) {
        break missingId;
      }

      id = R.id.activity_pin_progress;
      CircularProgressIndicator activityPinProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityPinProgress == null) {
        break missingId;
      }

      id = R.id.activity_pin_result_body;
      TextView activityPinResultBody = ViewBindings.findChildViewById(rootView, id);
      if (activityPinResultBody == null) {
        break missingId;
      }

      id = R.id.activity_pin_result_heading;
      // Trace: if everything up to the result body is found but the result heading is absent, id
      // becomes this value and the message names activity_pin_result_heading. The content frame,
      // coordinator and toolbar are never checked.
      TextView activityPinResultHeading = ViewBindings.findChildViewById(rootView, id);
      if (activityPinResultHeading == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new ActivityPinBinding((RelativeLayout) rootView, activityPinButtons,
          activityPinCancel, activityPinEdittext, activityPinHeading, activityPinLabel,
          activityPinNext, activityPinProgress, activityPinResultBody, activityPinResultHeading,
          contentFrame, coordinator, toolbar);
    }
    // getResourceName yields the package:type/entry form, e.g.
    // "com.lanbedex.citizenframeworklib:id/activity_pin_next".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers either get a full binding or this exception; null is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
