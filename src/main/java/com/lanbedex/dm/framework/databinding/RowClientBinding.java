/*
 * Holds typed references to the ten child views of the row_client layout and to its RelativeLayout
 * root, so a client row can be filled without repeated view lookups. Both inflate overloads build
 * the view tree from that layout resource and hand it to bind. bind looks up every child by id in
 * a fixed order and either builds the holder or throws. Every field is final and is set once in
 * the private constructor, so one binding always points at one tree.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

@SuppressWarnings("all")
public final class RowClientBinding implements ViewBinding {
  /**
   * The top of the inflated tree; getRoot returns this same object, typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowClientAddress;

  @NonNull
  public final TextView rowClientAddressDescription;

  @NonNull
  public final TextView rowClientAge;

  @NonNull
  public final ImageView rowClientCautions;

  @NonNull
  public final TextView rowClientDays;

  @NonNull
  public final TextView rowClientDistance;

  @NonNull
  public final CircleImageView rowClientImage;

  @NonNull
  public final TextView rowClientLastVisit;

  @NonNull
  public final TextView rowClientName;

  @NonNull
  public final TextView rowClientRegistrationDate;

  private RowClientBinding(@NonNull RelativeLayout rootView, @NonNull TextView rowClientAddress,
      @NonNull TextView rowClientAddressDescription, @NonNull TextView rowClientAge,
      @NonNull ImageView rowClientCautions, @NonNull TextView rowClientDays,
      @NonNull TextView rowClientDistance, @NonNull CircleImageView rowClientImage,
      @NonNull TextView rowClientLastVisit, @NonNull TextView rowClientName,
      @NonNull TextView rowClientRegistrationDate) {
    this.rootView = rootView;
    this.rowClientAddress = rowClientAddress;
    this.rowClientAddressDescription = rowClientAddressDescription;
    this.rowClientAge = rowClientAge;
    this.rowClientCautions = rowClientCautions;
    this.rowClientDays = rowClientDays;
    this.rowClientDistance = rowClientDistance;
    this.rowClientImage = rowClientImage;
    this.rowClientLastVisit = rowClientLastVisit;
    this.rowClientName = rowClientName;
    this.rowClientRegistrationDate = rowClientRegistrationDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout attributes are dropped and the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is done by hand below, so calling with attachToParent true and a null parent reaches addView
    // on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.row_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a child throws only once its root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static RowClientBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labelled block lets any failed lookup jump to the single error path below while id still
    // holds the id that was missing. Lookups run in this order, so if both row_client_age and
    // row_client_days are absent, only row_client_age is reported.
    missingId: {
      id = R.id.row_client_address;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when the id is absent or rootView is not a ViewGroup.
      TextView rowClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddress == null) {
        break missingId;
      }

      id = R.id.row_client_address_description;
      TextView rowClientAddressDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddressDescription == null) {
        break missingId;
      }

      id = R.id.row_client_age;
      TextView rowClientAge = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAge == null) {
        break missingId;
      }

      id = R.id.row_client_cautions;
      ImageView rowClientCautions = ViewBindings.findChildViewById(rootView, id);
      if (rowClientCautions == null) {
        break missingId;
      }

      id = R.id.row_client_days;
      TextView rowClientDays = ViewBindings.findChildViewById(rootView, id);
      if (rowClientDays == null) {
        break missingId;
      }

      id = R.id.row_client_distance;
      TextView rowClientDistance = ViewBindings.findChildViewById(rootView, id);
      if (rowClientDistance == null) {
        break missingId;
      }

      id = R.id.row_client_image;
      CircleImageView rowClientImage = ViewBindings.findChildViewById(rootView, id);
      if (rowClientImage == null) {
        break missingId;
      }

      id = R.id.row_client_last_visit;
      TextView rowClientLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (rowClientLastVisit == null) {
        break missingId;
      }

      id = R.id.row_client_name;
      TextView rowClientName = ViewBindings.findChildViewById(rootView, id);
      if (rowClientName == null) {
        break missingId;
      }

      id = R.id.row_client_registration_date;
      TextView rowClientRegistrationDate = ViewBindings.findChildViewById(rootView, id);
      if (rowClientRegistrationDate == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout, instead of producing the missing-view message.
      return new RowClientBinding((RelativeLayout) rootView, rowClientAddress,
          rowClientAddressDescription, rowClientAge, rowClientCautions, rowClientDays,
          rowClientDistance, rowClientImage, rowClientLastVisit, rowClientName,
          rowClientRegistrationDate);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception makes a layout that lacks a required view fail at bind time, not
    // later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
