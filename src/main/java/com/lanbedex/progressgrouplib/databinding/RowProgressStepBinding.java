/*
 * Binds the row_progress_step layout to typed fields: a ConstraintLayout holding two Space views,
 * two ImageViews, a help Button and a name TextView. inflate builds the tree and hands it to bind.
 * bind takes the root as progressStep and then looks up the other six views in a fixed order. The
 * first absent view ends the search and becomes a NullPointerException naming its resource, so a
 * returned binding has every field set.
 */
package com.lanbedex.progressgrouplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.progressgrouplib.R;

public final class RowProgressStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout progressStep;

  @NonNull
  public final Space stepButtonSpacing;

  @NonNull
  public final ImageView stepCompleted;

  @NonNull
  public final ImageView stepEndPadding;

  @NonNull
  public final Button stepHelp;

  @NonNull
  public final TextView stepName;

  @NonNull
  public final Space stepStartSpacing;

  private RowProgressStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressStep, @NonNull Space stepButtonSpacing,
      @NonNull ImageView stepCompleted, @NonNull ImageView stepEndPadding,
      @NonNull Button stepHelp, @NonNull TextView stepName, @NonNull Space stepStartSpacing) {
    this.rootView = rootView;
    this.progressStep = progressStep;
    this.stepButtonSpacing = stepButtonSpacing;
    this.stepCompleted = stepCompleted;
    this.stepEndPadding = stepEndPadding;
    this.stepHelp = stepHelp;
    this.stepName = stepName;
    this.stepStartSpacing = stepStartSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; with no parent, the root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params; attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_progress_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressStepBinding bind(@NonNull View rootView) {
    int id;
    // Reassigning id before each lookup lets the error path report the first absent view. For
    // example, without step_completed the message names step_completed, and the four later lookups
    // are skipped.
    missingId: {
      // A root of another class throws ClassCastException here, before any lookup runs.
      ConstraintLayout progressStep = (ConstraintLayout) rootView;

      id = R.id.step_button_spacing;
      Space stepButtonSpacing = ViewBindings.findChildViewById(rootView, id);
      if (stepButtonSpacing == null) {
        break missingId;
      }

      id = R.id.step_completed;
      ImageView stepCompleted = ViewBindings.findChildViewById(rootView, id);
      if (stepCompleted == null) {
        break missingId;
      }

      // This must be an ImageView; a view of another class under step_end_padding throws
      // ClassCastException at this assignment.
      id = R.id.step_end_padding;
      ImageView stepEndPadding = ViewBindings.findChildViewById(rootView, id);
      if (stepEndPadding == null) {
        break missingId;
      }

      id = R.id.step_help;
      Button stepHelp = ViewBindings.findChildViewById(rootView, id);
      if (stepHelp == null) {
        break missingId;
      }

      id = R.id.step_name;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      id = R.id.step_start_spacing;
      Space stepStartSpacing = ViewBindings.findChildViewById(rootView, id);
      if (stepStartSpacing == null) {
        break missingId;
      }

      // rootView and progressStep receive the same object.
      return new RowProgressStepBinding((ConstraintLayout) rootView, progressStep,
          stepButtonSpacing, stepCompleted, stepEndPadding, stepHelp, stepName, stepStartSpacing);
    }
    // This is reached only through a break; getResourceName turns id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
