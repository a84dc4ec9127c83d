/*
 * Binds the card payment layout, whose LinearLayout root holds a field container, a manual-entry
 * button and a preview frame. inflate creates the view tree and hands it to bind. bind resolves
 * the three children by ID and returns the binding only when every one is present.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class ActivityCardPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityCardPaymentFields;

  @NonNull
  public final Button activityCardPaymentManual;

  @NonNull
  public final FrameLayout previewContainer;

  private ActivityCardPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCardPaymentFields,
      @NonNull Button activityCardPaymentManual, @NonNull FrameLayout previewContainer) {
    this.rootView = rootView;
    this.activityCardPaymentFields = activityCardPaymentFields;
    this.activityCardPaymentManual = activityCardPaymentManual;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_payment, parent, false);
    // Reached only when attachToParent is true, and then parent must be non-null or this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several IDs are missing only the first is reported, with
    // activity_card_payment_fields checked before the others.
    missingId: {
      id = R.id.activity_card_payment_fields;
      LinearLayout activityCardPaymentFields = ViewBindings.findChildViewById(rootView, id);
      if (activityCardPaymentFields == null) {
        break missingId;
      }

      id = R.id.activity_card_payment_manual;
      Button activityCardPaymentManual = ViewBindings.findChildViewById(rootView, id);
      if (activityCardPaymentManual == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise the cast fails even after all children
      // were found.
      return new ActivityCardPaymentBinding((LinearLayout) rootView, activityCardPaymentFields,
          activityCardPaymentManual, previewContainer);
    }
    // Turns the numeric ID held in id into its resource name, so the message reads as a layout ID
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
