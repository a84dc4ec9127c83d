/*
 * Binds the application_case_item layout, a CardView with text fields for header, status,
 * submitted, due date, last accessed, confirmation number and custom data. It also holds an image,
 * a row with two action buttons and an overflow menu button. bind finds all twelve children
 * beneath the card in a fixed order and only then calls the private constructor, so a built
 * binding never holds a null view. The inflate overloads create the tree and delegate to bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.OverflowButton;

public final class ApplicationCaseItemBinding implements ViewBinding {
  /**
   * The CardView root, returned by getRoot; all twelve public fields are descendants of it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button applicationActionFirst;

  @NonNull
  public final Button applicationActionSecond;

  @NonNull
  public final LinearLayout applicationActionsRow;

  @NonNull
  public final TextView applicationCustomData;

  @NonNull
  public final ImageView applicationImage;

  @NonNull
  public final TextView confirmationNumber;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView lastAccessed;

  /**
   * Typed as OverflowButton, so the layout must declare that class at overflow_menu; a different
   * view class there fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final OverflowButton overflowMenu;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView submitted;

  private ApplicationCaseItemBinding(@NonNull CardView rootView,
      @NonNull Button applicationActionFirst, @NonNull Button applicationActionSecond,
      @NonNull LinearLayout applicationActionsRow, @NonNull TextView applicationCustomData,
      @NonNull ImageView applicationImage, @NonNull TextView confirmationNumber,
      @NonNull TextView dueDate, @NonNull TextView header, @NonNull TextView lastAccessed,
      @NonNull OverflowButton overflowMenu, @NonNull TextView status, @NonNull TextView submitted) {
    this.rootView = rootView;
    this.applicationActionFirst = applicationActionFirst;
    this.applicationActionSecond = applicationActionSecond;
    this.applicationActionsRow = applicationActionsRow;
    this.applicationCustomData = applicationCustomData;
    this.applicationImage = applicationImage;
    this.confirmationNumber = confirmationNumber;
    this.dueDate = dueDate;
    this.header = header;
    this.lastAccessed = lastAccessed;
    this.overflowMenu = overflowMenu;
    this.status = status;
    this.submitted = submitted;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationCaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationCaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; the binding is created the same way whether or not
    // it is attached, and attachToParent cannot be used with a null parent.
    View root = inflater.inflate(R.layout.application_case_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationCaseItemBinding bind(@NonNull View rootView) {
    // id tracks the view currently being looked up; after a break it identifies which one is
    // absent.
    int id;
    missingId: {
      id = R.id.application_action_first;
      Button applicationActionFirst = ViewBindings.findChildViewById(rootView, id);
      if (applicationActionFirst == null) {
        break missingId;
      }

      id = R.id.application_action_second;
      Button applicationActionSecond = ViewBindings.findChildViewById(rootView, id);
      if (applicationActionSecond == null) {
        break missingId;
      }

      id = R.id.application_actions_row;
      LinearLayout applicationActionsRow = ViewBindings.findChildViewById(rootView, id);
      if (applicationActionsRow == null) {
        break missingId;
      }

      id = R.id.application_custom_data;
      TextView applicationCustomData = ViewBindings.findChildViewById(rootView, id);
      if (applicationCustomData == null) {
        break missingId;
      }

      id = R.id.application_image;
      ImageView applicationImage = ViewBindings.findChildViewById(rootView, id);
      if (applicationImage == null) {
        break missingId;
      }

      // From here the resource ids are camelCase (confirmationNumber, dueDate, header,
      // lastAccessed) while earlier ones use underscores; the R names used must match the layout's
      // ids exactly.
      id = R.id.confirmationNumber;
      TextView confirmationNumber = ViewBindings.findChildViewById(rootView, id);
      if (confirmationNumber == null) {
        break missingId;
      }

      id = R.id.dueDate;
      TextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lastAccessed;
      TextView lastAccessed = ViewBindings.findChildViewById(rootView, id);
      if (lastAccessed == null) {
        break missingId;
      }

      // Checked after the text views and before status, so a missing overflow menu is reported
      // ahead of a missing status or submitted view.
      id = R.id.overflow_menu;
      OverflowButton overflowMenu = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenu == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.submitted;
      TextView submitted = ViewBindings.findChildViewById(rootView, id);
      if (submitted == null) {
        break missingId;
      }

      // Constructor arguments follow the field order; swapping two TextView arguments would still
      // compile but bind the wrong views.
      return new ApplicationCaseItemBinding((CardView) rootView, applicationActionFirst,
          applicationActionSecond, applicationActionsRow, applicationCustomData, applicationImage,
          confirmationNumber, dueDate, header, lastAccessed, overflowMenu, status, submitted);
    }
    // For example, if submitted is the only missing view, all eleven earlier lookups succeed and
    // the message ends in id/submitted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
