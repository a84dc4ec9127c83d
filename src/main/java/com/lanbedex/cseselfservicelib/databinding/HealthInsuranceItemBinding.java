/*
 * Wraps the health_insurance_item layout, a RelativeLayout holding three TextViews for a name,
 * participants and a start date. Either inflate overload inflates the layout and passes the root
 * to bind. bind finds the three views in a fixed order and returns them with the root. The first
 * missing view ends bind with a NullPointerException carrying that view's resource name.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.cseselfservicelib.R;

public final class HealthInsuranceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView healthInsuranceItemName;

  @NonNull
  public final TextView healthInsuranceItemParticipants;

  @NonNull
  public final TextView healthInsuranceItemStartDate;

  /**
   * Private, so every instance comes from bind, which has already found all three text views.
   */
  private HealthInsuranceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView healthInsuranceItemName, @NonNull TextView healthInsuranceItemParticipants,
      @NonNull TextView healthInsuranceItemStartDate) {
    this.rootView = rootView;
    this.healthInsuranceItemName = healthInsuranceItemName;
    this.healthInsuranceItemParticipants = healthInsuranceItemParticipants;
    this.healthInsuranceItemStartDate = healthInsuranceItemStartDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthInsuranceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The root is attached after inflation so
   * that bind still receives the row root.
   */
  @NonNull
  public static HealthInsuranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_insurance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthInsuranceItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name, then participants, then start date. Each one updates id first, so a break
    // reports the view that was missing. For example, if only the start date view is absent, the
    // first two lookups succeed and the message names health_insurance_item_start_date.
    missingId: {
      id = R.id.health_insurance_item_name;
      TextView healthInsuranceItemName = ViewBindings.findChildViewById(rootView, id);
      if (healthInsuranceItemName == null) {
        break missingId;
      }

      id = R.id.health_insurance_item_participants;
      TextView healthInsuranceItemParticipants = ViewBindings.findChildViewById(rootView, id);
      if (healthInsuranceItemParticipants == null) {
        break missingId;
      }

      id = R.id.health_insurance_item_start_date;
      TextView healthInsuranceItemStartDate = ViewBindings.findChildViewById(rootView, id);
      if (healthInsuranceItemStartDate == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new HealthInsuranceItemBinding((RelativeLayout) rootView, healthInsuranceItemName,
          healthInsuranceItemParticipants, healthInsuranceItemStartDate);
    }
    // getResourceName turns the numeric ID into its full name, in the form package:id/entry name,
    // so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
