/*
 * Gives typed access to the seven child views of the client_contact_row layout, whose root must be
 * a RelativeLayout. Callers either inflate the layout through inflate or pass an existing view to
 * bind, and both paths end in bind. bind looks up every child by id and throws if any is absent,
 * so an instance only exists when the whole tree matched. The fields are final and set once in the
 * private constructor, which ties each instance to the one view tree it was built from.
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
import com.lanbedex.dm.framework.views.PhoneNumberList;

public final class ClientContactRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView caseMemberDetails;

  @NonNull
  public final CircleImageView caseMemberPhotoWithInitials;

  @NonNull
  public final TextView caseMemberReference;

  @NonNull
  public final TextView caseMemberRowEmail;

  @NonNull
  public final ImageView caseMemberRowEmailIcon;

  @NonNull
  public final TextView caseMemberRowName;

  @NonNull
  public final PhoneNumberList caseMemberRowPhoneList;

  private ClientContactRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView caseMemberDetails, @NonNull CircleImageView caseMemberPhotoWithInitials,
      @NonNull TextView caseMemberReference, @NonNull TextView caseMemberRowEmail,
      @NonNull ImageView caseMemberRowEmailIcon, @NonNull TextView caseMemberRowName,
      @NonNull PhoneNumberList caseMemberRowPhoneList) {
    this.rootView = rootView;
    this.caseMemberDetails = caseMemberDetails;
    this.caseMemberPhotoWithInitials = caseMemberPhotoWithInitials;
    this.caseMemberReference = caseMemberReference;
    this.caseMemberRowEmail = caseMemberRowEmail;
    this.caseMemberRowEmailIcon = caseMemberRowEmailIcon;
    this.caseMemberRowName = caseMemberRowName;
    this.caseMemberRowPhoneList = caseMemberRowPhoneList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching stays
    // false so that this call returns the inflated root rather than the parent; if attachToParent
    // is true and parent is null, the addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.client_contact_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Receives the inflated row root, so child lookups are confined to this row.
    return bind(root);
  }

  @NonNull
  public static ClientContactRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the view that was
    // not found; checks run in this fixed order, so when several views are missing only the first
    // one in the order is reported.
    missingId: {
      id = R.id.case_member_details;
      // findChildViewById searches beneath rootView and returns null rather than throwing when
      // nothing matches, which is what drives the break.
      TextView caseMemberDetails = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberDetails == null) {
        break missingId;
      }

      id = R.id.case_member_photo_with_initials;
      CircleImageView caseMemberPhotoWithInitials = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberPhotoWithInitials == null) {
        break missingId;
      }

      id = R.id.case_member_reference;
      TextView caseMemberReference = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberReference == null) {
        break missingId;
      }

      id = R.id.case_member_row_email;
      TextView caseMemberRowEmail = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberRowEmail == null) {
        break missingId;
      }

      id = R.id.case_member_row_email_icon;
      ImageView caseMemberRowEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberRowEmailIcon == null) {
        break missingId;
      }

      id = R.id.case_member_row_name;
      TextView caseMemberRowName = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberRowName == null) {
        break missingId;
      }

      id = R.id.case_member_row_phone_list;
      PhoneNumberList caseMemberRowPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (caseMemberRowPhoneList == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than with the missing-view message.
      return new ClientContactRowBinding((RelativeLayout) rootView, caseMemberDetails,
          caseMemberPhotoWithInitials, caseMemberReference, caseMemberRowEmail,
          caseMemberRowEmailIcon, caseMemberRowName, caseMemberRowPhoneList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying the resource name, so a handler for
    // other exception types will not catch this layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
