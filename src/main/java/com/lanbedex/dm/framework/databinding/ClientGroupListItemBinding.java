/*
 * Binds the four children of the client_group_list_item layout under a ConstraintLayout root: a
 * divider, a title and two spacer views. inflate always inflates detached, attaches only on
 * request and then delegates to bind. bind resolves each id in order and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding always has every
 * field set.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.google.android.material.divider.MaterialDivider;

public final class ClientGroupListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider clientGroupDivider;

  @NonNull
  public final TextView clientGroupTitle;

  /**
   * The spacers are typed as plain View, so any view with this id satisfies bind; callers can only
   * treat it as a generic view, for example to change visibility or size.
   */
  @NonNull
  public final View dividerBottomSpacer;

  @NonNull
  public final View dividerTopSpacer;

  private ClientGroupListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider clientGroupDivider, @NonNull TextView clientGroupTitle,
      @NonNull View dividerBottomSpacer, @NonNull View dividerTopSpacer) {
    this.rootView = rootView;
    this.clientGroupDivider = clientGroupDivider;
    this.clientGroupTitle = clientGroupTitle;
    this.dividerBottomSpacer = dividerBottomSpacer;
    this.dividerTopSpacer = dividerTopSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the separate addView keeps the returned view
    // the item root, which is what bind needs.
    View root = inflater.inflate(R.layout.client_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientGroupListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup so that the lines after the block can turn the failing
    // id into a readable name.
    missingId: {
      id = R.id.client_group_divider;
      MaterialDivider clientGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (clientGroupDivider == null) {
        break missingId;
      }

      id = R.id.client_group_title;
      TextView clientGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (clientGroupTitle == null) {
        break missingId;
      }

      id = R.id.divider_bottom_spacer;
      View dividerBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomSpacer == null) {
        break missingId;
      }

      id = R.id.divider_top_spacer;
      View dividerTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dividerTopSpacer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked until this point; a root of another type throws
      // ClassCastException after all four lookups succeed.
      return new ClientGroupListItemBinding((ConstraintLayout) rootView, clientGroupDivider,
          clientGroupTitle, dividerBottomSpacer, dividerTopSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
