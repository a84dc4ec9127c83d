/*
 * Binds the dashboard_item card layout, rooted at a MaterialCardView, to typed fields covering its
 * texts, icon, action buttons, overflow button, avatar list and the ConstraintLayout helpers that
 * arrange them. inflate creates the tree, then bind walks thirteen IDs in a fixed order and calls
 * the private constructor only after every lookup returns a view, so a returned binding never has
 * a null field. The first ID that is not found aborts binding with an exception carrying its
 * resource name.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView;
import com.lanbedex.dm.framework.views.OverflowButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DashboardItemBinding implements ViewBinding {
  /**
   * The card itself is the root; cardContainer is a separate ConstraintLayout found by ID inside
   * it.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Barrier and Flow are ConstraintLayout helper views that only position other views, yet they
   * are bound like any other child, so their IDs must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier bottomRowBarrier;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final Flow dashboardActionsFlow;

  @NonNull
  public final MaterialButton dashboardItemAction;

  @NonNull
  public final MaterialButton dashboardItemActionSecond;

  @NonNull
  public final TextView dashboardItemFooter;

  @NonNull
  public final OverflowButton dashboardItemOverflow;

  @NonNull
  public final AvatarsHorizontalListView dashboardRowListAvatars;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Barrier topRowBarrier;

  /**
   * All fourteen references are stored unchecked; only bind calls this, after confirming each is
   * non-null.
   */
  private DashboardItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier bottomRowBarrier, @NonNull ConstraintLayout cardContainer,
      @NonNull Flow dashboardActionsFlow, @NonNull MaterialButton dashboardItemAction,
      @NonNull MaterialButton dashboardItemActionSecond, @NonNull TextView dashboardItemFooter,
      @NonNull OverflowButton dashboardItemOverflow,
      @NonNull AvatarsHorizontalListView dashboardRowListAvatars,
      @NonNull TextView descriptionText, @NonNull ImageView icon, @NonNull TextView primaryText,
      @NonNull TextView subtitleText, @NonNull Barrier topRowBarrier) {
    this.rootView = rootView;
    this.bottomRowBarrier = bottomRowBarrier;
    this.cardContainer = cardContainer;
    this.dashboardActionsFlow = dashboardActionsFlow;
    this.dashboardItemAction = dashboardItemAction;
    this.dashboardItemActionSecond = dashboardItemActionSecond;
    this.dashboardItemFooter = dashboardItemFooter;
    this.dashboardItemOverflow = dashboardItemOverflow;
    this.dashboardRowListAvatars = dashboardRowListAvatars;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.primaryText = primaryText;
    this.subtitleText = subtitleText;
    this.topRowBarrier = topRowBarrier;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets the inflater apply the parent's LayoutParams to
    // the card without adding it, so the caller's flag alone decides attachment.
    View root = inflater.inflate(R.layout.dashboard_item, parent, false);
    // attachToParent true needs a non-null parent; the card is added before bind, so a failed bind
    // leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // Checks run in the order written, so if dashboard_item_footer and icon are both absent the
    // message names dashboard_item_footer; at each break id holds the ID of the lookup that just
    // failed.
    missingId: {
      id = R.id.bottom_row_barrier;
      Barrier bottomRowBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomRowBarrier == null) {
        break missingId;
      }

      id = R.id.card_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_actions_flow;
      Flow dashboardActionsFlow = ViewBindings.findChildViewById(rootView, id);
      if (dashboardActionsFlow == null) {
        break missingId;
      }

      id = R.id.dashboard_item_action;
      MaterialButton dashboardItemAction = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemAction == null) {
        break missingId;
      }

      id = R.id.dashboard_item_action_second;
      MaterialButton dashboardItemActionSecond = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemActionSecond == null) {
        break missingId;
      }

      id = R.id.dashboard_item_footer;
      TextView dashboardItemFooter = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemFooter == null) {
        break missingId;
      }

      id = R.id.dashboard_item_overflow;
      OverflowButton dashboardItemOverflow = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemOverflow == null) {
        break missingId;
      }

      id = R.id.dashboard_row_list_avatars;
      AvatarsHorizontalListView dashboardRowListAvatars = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRowListAvatars == null) {
        break missingId;
      }

      // R.id.descriptionText is spelled in camel case, and the layout must declare exactly that
      // name for this lookup to find the view.
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.top_row_barrier;
      Barrier topRowBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topRowBarrier == null) {
        break missingId;
      }

      // Every local here is known non-null; the cast throws ClassCastException if the layout's
      // root is not a MaterialCardView.
      return new DashboardItemBinding((MaterialCardView) rootView, bottomRowBarrier, cardContainer,
          dashboardActionsFlow, dashboardItemAction, dashboardItemActionSecond, dashboardItemFooter,
          dashboardItemOverflow, dashboardRowListAvatars, descriptionText, icon, primaryText,
          subtitleText, topRowBarrier);
    }
    // Resolves the failing numeric ID to its package:type/entry resource name so the message
    // identifies the layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
