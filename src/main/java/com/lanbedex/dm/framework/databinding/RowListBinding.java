/*
 * Binds the row_list layout, a ConstraintLayout row with heading, subtitle, body and extra text,
 * three image views, an avatar strip, a progress view, an overflow button and two Barrier helpers.
 * inflate creates the tree, adds it to a parent when asked, and calls bind. bind resolves twelve
 * children by id in a fixed order and takes the root by cast. It then returns the holder, or
 * throws an exception naming the first id it could not find.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.OverflowButton;

@SuppressWarnings("all")
public final class RowListBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the tree; rowListRoot below refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view that places itself at an edge of the views it
   * references. It is found and required like any other child, so a layout without it fails in
   * bind.
   */
  @NonNull
  public final Barrier headingBarrier;

  @NonNull
  public final AvatarsHorizontalListView rowListAvatars;

  @NonNull
  public final TextView rowListBody;

  @NonNull
  public final CircleProgress rowListDownload;

  @NonNull
  public final TextView rowListExtra;

  @NonNull
  public final TextView rowListHeading;

  @NonNull
  public final ImageView rowListIcon;

  @NonNull
  public final ImageView rowListLargeLeadingIcon;

  @NonNull
  public final ImageView rowListLeadingIcon;

  @NonNull
  public final OverflowButton rowListOverflow;

  /**
   * Set from the same cast as rootView in bind, not from a lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rowListRoot;

  @NonNull
  public final TextView rowListSubtitle;

  @NonNull
  public final Barrier subtitleBarrier;

  private RowListBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier headingBarrier,
      @NonNull AvatarsHorizontalListView rowListAvatars, @NonNull TextView rowListBody,
      @NonNull CircleProgress rowListDownload, @NonNull TextView rowListExtra,
      @NonNull TextView rowListHeading, @NonNull ImageView rowListIcon,
      @NonNull ImageView rowListLargeLeadingIcon, @NonNull ImageView rowListLeadingIcon,
      @NonNull OverflowButton rowListOverflow, @NonNull ConstraintLayout rowListRoot,
      @NonNull TextView rowListSubtitle, @NonNull Barrier subtitleBarrier) {
    this.rootView = rootView;
    this.headingBarrier = headingBarrier;
    this.rowListAvatars = rowListAvatars;
    this.rowListBody = rowListBody;
    this.rowListDownload = rowListDownload;
    this.rowListExtra = rowListExtra;
    this.rowListHeading = rowListHeading;
    this.rowListIcon = rowListIcon;
    this.rowListLargeLeadingIcon = rowListLargeLeadingIcon;
    this.rowListLeadingIcon = rowListLeadingIcon;
    this.rowListOverflow = rowListOverflow;
    this.rowListRoot = rowListRoot;
    this.rowListSubtitle = rowListSubtitle;
    this.subtitleBarrier = subtitleBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root's layout attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups run heading_barrier, avatars, body, download, extra, heading, icon, large leading
    // icon, leading icon, overflow, subtitle, subtitle_barrier. If both row_list_icon and
    // row_list_subtitle are absent, the message names only row_list_icon.
    missingId: {
      id = R.id.heading_barrier;
      Barrier headingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headingBarrier == null) {
        break missingId;
      }

      id = R.id.row_list_avatars;
      // The view with this id must be an AvatarsHorizontalListView or a subclass; otherwise the
      // unchecked generic return fails with ClassCastException here.
      AvatarsHorizontalListView rowListAvatars = ViewBindings.findChildViewById(rootView, id);
      if (rowListAvatars == null) {
        break missingId;
      }

      id = R.id.row_list_body;
      TextView rowListBody = ViewBindings.findChildViewById(rootView, id);
      if (rowListBody == null) {
        break missingId;
      }

      id = R.id.row_list_download;
      CircleProgress rowListDownload = ViewBindings.findChildViewById(rootView, id);
      if (rowListDownload == null) {
        break missingId;
      }

      id = R.id.row_list_extra;
      TextView rowListExtra = ViewBindings.findChildViewById(rootView, id);
      if (rowListExtra == null) {
        break missingId;
      }

      id = R.id.row_list_heading;
      TextView rowListHeading = ViewBindings.findChildViewById(rootView, id);
      if (rowListHeading == null) {
        break missingId;
      }

      id = R.id.row_list_icon;
      ImageView rowListIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowListIcon == null) {
        break missingId;
      }

      id = R.id.row_list_large_leading_icon;
      ImageView rowListLargeLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowListLargeLeadingIcon == null) {
        break missingId;
      }

      id = R.id.row_list_leading_icon;
      ImageView rowListLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowListLeadingIcon == null) {
        break missingId;
      }

      id = R.id.row_list_overflow;
      OverflowButton rowListOverflow = ViewBindings.findChildViewById(rootView, id);
      if (rowListOverflow == null) {
        break missingId;
      }

      // The root is cast directly because findChildViewById searches only descendants. If the root
      // is not a ConstraintLayout, this throws ClassCastException before the two remaining lookups
      // run.
      ConstraintLayout rowListRoot = (ConstraintLayout) rootView;

      id = R.id.row_list_subtitle;
      TextView rowListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowListSubtitle == null) {
        break missingId;
      }

      // The barriers are looked up the same way as ordinary views, so they must carry ids in the
      // layout.
      id = R.id.subtitle_barrier;
      Barrier subtitleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBarrier == null) {
        break missingId;
      }

      // Reached with all twelve children found; the root is passed twice, as rootView and as
      // rowListRoot.
      return new RowListBinding((ConstraintLayout) rootView, headingBarrier, rowListAvatars,
          rowListBody, rowListDownload, rowListExtra, rowListHeading, rowListIcon,
          rowListLargeLeadingIcon, rowListLeadingIcon, rowListOverflow, rowListRoot,
          rowListSubtitle, subtitleBarrier);
    }
    // Turns the failing id into its resource name, so the message identifies the view by name
    // rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
