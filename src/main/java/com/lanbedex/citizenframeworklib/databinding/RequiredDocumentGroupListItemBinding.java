/*
 * Binds layout required_document_group_list_item: a ConstraintLayout root with two plain View
 * children, a MaterialDivider and a TextView. inflate creates the tree and calls bind. bind
 * resolves the four ids in order and stops at the first one it cannot find. A successful bind
 * fills every field, so callers can use all four views without null checks.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.divider.MaterialDivider;

public final class RequiredDocumentGroupListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so its lookup accepts a child of any class with this id.
   */
  @NonNull
  public final View dividerBottomSpacer;

  @NonNull
  public final View dividerTopSpacer;

  @NonNull
  public final MaterialDivider requiredDocGroupDivider;

  @NonNull
  public final TextView requiredDocGroupTitle;

  /**
   * Invoked only from bind, once all four views have been found.
   */
  private RequiredDocumentGroupListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerBottomSpacer, @NonNull View dividerTopSpacer,
      @NonNull MaterialDivider requiredDocGroupDivider, @NonNull TextView requiredDocGroupTitle) {
    this.rootView = rootView;
    this.dividerBottomSpacer = dividerBottomSpacer;
    this.dividerTopSpacer = dividerTopSpacer;
    this.requiredDocGroupDivider = requiredDocGroupDivider;
    this.requiredDocGroupTitle = requiredDocGroupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequiredDocumentGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequiredDocumentGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build matching layout params; attachToRoot stays
    // false so the returned view is this layout's root, not parent.
    View root = inflater.inflate(R.layout.required_document_group_list_item, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequiredDocumentGroupListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The bottom spacer is checked first, then the top spacer, divider and title. With the top
    // spacer and title both missing, the error names divider_top_spacer.
    missingId: {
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

      id = R.id.required_doc_group_divider;
      // The assignment casts to MaterialDivider, so a view of another class under this id throws
      // ClassCastException.
      MaterialDivider requiredDocGroupDivider = ViewBindings.findChildViewById(rootView, id);
      if (requiredDocGroupDivider == null) {
        break missingId;
      }

      id = R.id.required_doc_group_title;
      TextView requiredDocGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (requiredDocGroupTitle == null) {
        break missingId;
      }

      // A root other than ConstraintLayout fails this cast.
      return new RequiredDocumentGroupListItemBinding((ConstraintLayout) rootView,
          dividerBottomSpacer, dividerTopSpacer, requiredDocGroupDivider, requiredDocGroupTitle);
    }
    // Maps whichever id was last assigned to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
