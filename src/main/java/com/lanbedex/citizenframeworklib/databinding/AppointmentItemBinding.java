/*
 * Binds the appointment_item layout to typed fields so callers reach its two action buttons,
 * action row, texts, image and map directly. Both inflate overloads build the view tree and pass
 * its root to bind, which resolves ten children by ID and only then calls the private constructor,
 * so every field of a returned binding is set. If any ID is absent, bind throws rather than return
 * a partial binding. getRoot hands back the FrameLayout that bind received.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

public final class AppointmentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton appointmentActionFirst;

  @NonNull
  public final MaterialButton appointmentActionSecond;

  @NonNull
  public final ConstraintLayout appointmentActionsRow;

  @NonNull
  public final TextView appointmentBody;

  @NonNull
  public final TextView appointmentClients;

  @NonNull
  public final TextView appointmentHeader;

  @NonNull
  public final ProgressImageView appointmentImage;

  /**
   * The binding only holds the MapView; it does not forward lifecycle calls such as onCreate and
   * onResume, which the Maps SDK expects MapView users to make.
   */
  @NonNull
  public final MapView appointmentMap;

  @NonNull
  public final TextView appointmentNotes;

  @NonNull
  public final TextView appointmentSubheader;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null; the constructor stores the references without checks.
   */
  private AppointmentItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton appointmentActionFirst,
      @NonNull MaterialButton appointmentActionSecond,
      @NonNull ConstraintLayout appointmentActionsRow, @NonNull TextView appointmentBody,
      @NonNull TextView appointmentClients, @NonNull TextView appointmentHeader,
      @NonNull ProgressImageView appointmentImage, @NonNull MapView appointmentMap,
      @NonNull TextView appointmentNotes, @NonNull TextView appointmentSubheader) {
    this.rootView = rootView;
    this.appointmentActionFirst = appointmentActionFirst;
    this.appointmentActionSecond = appointmentActionSecond;
    this.appointmentActionsRow = appointmentActionsRow;
    this.appointmentBody = appointmentBody;
    this.appointmentClients = appointmentClients;
    this.appointmentHeader = appointmentHeader;
    this.appointmentImage = appointmentImage;
    this.appointmentMap = appointmentMap;
    this.appointmentNotes = appointmentNotes;
    this.appointmentSubheader = appointmentSubheader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater build LayoutParams from the layout's
    // root attributes while returning the inflated root itself rather than the parent; attachment
    // is decided separately below.
    View root = inflater.inflate(R.layout.appointment_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; the
    // root is added before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // id is assigned before each lookup so that after a break it still holds the ID that failed;
    // with both appointment_body and appointment_map absent, the break happens at appointment_body
    // because it is checked first, and only that ID is reported.
    missingId: {
      id = R.id.appointment_action_first;
      MaterialButton appointmentActionFirst = ViewBindings.findChildViewById(rootView, id);
      if (appointmentActionFirst == null) {
        break missingId;
      }

      id = R.id.appointment_action_second;
      MaterialButton appointmentActionSecond = ViewBindings.findChildViewById(rootView, id);
      if (appointmentActionSecond == null) {
        break missingId;
      }

      id = R.id.appointment_actions_row;
      ConstraintLayout appointmentActionsRow = ViewBindings.findChildViewById(rootView, id);
      if (appointmentActionsRow == null) {
        break missingId;
      }

      id = R.id.appointment_body;
      TextView appointmentBody = ViewBindings.findChildViewById(rootView, id);
      if (appointmentBody == null) {
        break missingId;
      }

      id = R.id.appointment_clients;
      TextView appointmentClients = ViewBindings.findChildViewById(rootView, id);
      if (appointmentClients == null) {
        break missingId;
      }

      id = R.id.appointment_header;
      TextView appointmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (appointmentHeader == null) {
        break missingId;
      }

      id = R.id.appointment_image;
      ProgressImageView appointmentImage = ViewBindings.findChildViewById(rootView, id);
      if (appointmentImage == null) {
        break missingId;
      }

      id = R.id.appointment_map;
      MapView appointmentMap = ViewBindings.findChildViewById(rootView, id);
      if (appointmentMap == null) {
        break missingId;
      }

      id = R.id.appointment_notes;
      TextView appointmentNotes = ViewBindings.findChildViewById(rootView, id);
      if (appointmentNotes == null) {
        break missingId;
      }

      id = R.id.appointment_subheader;
      TextView appointmentSubheader = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSubheader == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast still throws ClassCastException
      // if the layout's top element is not a FrameLayout.
      return new AppointmentItemBinding((FrameLayout) rootView, appointmentActionFirst,
          appointmentActionSecond, appointmentActionsRow, appointmentBody, appointmentClients,
          appointmentHeader, appointmentImage, appointmentMap, appointmentNotes,
          appointmentSubheader);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name, so the message
    // reads as a layout ID such as one ending in id/appointment_map rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
