/*
 * Binds the row_progress_section layout to typed fields: a ConstraintLayout holding two Space
 * views, a title TextView, a toggle Button and a MaterialDivider. inflate builds the tree and
 * hands it to bind. bind takes the root as progressSection and then looks up the other five views
 * in a fixed order. The first lookup that comes back empty stops the search and becomes a
 * NullPointerException naming that view's resource, so a binding is returned only when every view
 * was found.
 */
package com.lanbedex.progressgrouplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.progressgrouplib.R;
import com.google.android.material.divider.MaterialDivider;

public final class RowProgressSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout progressSection;

  @NonNull
  public final Space sectionStartSpacing;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final Button sectionToggle;

  @NonNull
  public final MaterialDivider sectionTopDivider;

  @NonNull
  public final Space sectionTopSpacing;

  private RowProgressSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressSection, @NonNull Space sectionStartSpacing,
      @NonNull TextView sectionTitle, @NonNull Button sectionToggle,
      @NonNull MaterialDivider sectionTopDivider, @NonNull Space sectionTopSpacing) {
    this.rootView = rootView;
    this.progressSection = progressSection;
    this.sectionStartSpacing = sectionStartSpacing;
    this.sectionTitle = sectionTitle;
    this.sectionToggle = sectionToggle;
    this.sectionTopDivider = sectionTopDivider;
    this.sectionTopSpacing = sectionTopSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root's layout_ attributes get no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take its layout params, while attaching stays under
    // the flag below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_progress_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first absent view. For
    // example, without section_title the message names section_title, and the toggle, divider and
    // top spacing are never searched.
    missingId: {
      // This needs no lookup, so it has no id to report; a root of another class throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout progressSection = (ConstraintLayout) rootView;

      id = R.id.section_start_spacing;
      Space sectionStartSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sectionStartSpacing == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.section_toggle;
      // The Button type is enforced at this assignment, so a view of another class under this id
      // throws ClassCastException, not the missing-view error.
      Button sectionToggle = ViewBindings.findChildViewById(rootView, id);
      if (sectionToggle == null) {
        break missingId;
      }

      id = R.id.section_top_divider;
      MaterialDivider sectionTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionTopDivider == null) {
        break missingId;
      }

      id = R.id.section_top_spacing;
      Space sectionTopSpacing = ViewBindings.findChildViewById(rootView, id);
      if (sectionTopSpacing == null) {
        break missingId;
      }

      // rootView and progressSection receive the same object.
      return new RowProgressSectionBinding((ConstraintLayout) rootView, progressSection,
          sectionStartSpacing, sectionTitle, sectionToggle, sectionTopDivider, sectionTopSpacing);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
