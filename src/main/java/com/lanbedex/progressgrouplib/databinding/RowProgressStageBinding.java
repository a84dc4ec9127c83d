/*
 * Binds the row_progress_stage layout to typed fields: a ConstraintLayout holding a
 * CircleImageView, name and status TextViews, help and toggle Buttons, two Space views and a
 * MaterialDivider. inflate builds the tree and hands it to bind. bind takes the root as
 * progressStage and then looks up the other eight views one by one in a fixed order. The first one
 * not found ends the search and becomes a NullPointerException naming its resource, so a returned
 * binding has every field set.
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

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.progressgrouplib.R;
import com.google.android.material.divider.MaterialDivider;

public final class RowProgressStageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout progressStage;

  @NonNull
  public final Space stageButtonSpacing;

  @NonNull
  public final Button stageHelp;

  @NonNull
  public final CircleImageView stageImage;

  @NonNull
  public final TextView stageName;

  @NonNull
  public final TextView stageStatus;

  @NonNull
  public final Button stageToggle;

  @NonNull
  public final MaterialDivider stageTopDivider;

  @NonNull
  public final Space stageTopSpacing;

  private RowProgressStageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressStage, @NonNull Space stageButtonSpacing,
      @NonNull Button stageHelp, @NonNull CircleImageView stageImage, @NonNull TextView stageName,
      @NonNull TextView stageStatus, @NonNull Button stageToggle,
      @NonNull MaterialDivider stageTopDivider, @NonNull Space stageTopSpacing) {
    this.rootView = rootView;
    this.progressStage = progressStage;
    this.stageButtonSpacing = stageButtonSpacing;
    this.stageHelp = stageHelp;
    this.stageImage = stageImage;
    this.stageName = stageName;
    this.stageStatus = stageStatus;
    this.stageToggle = stageToggle;
    this.stageTopDivider = stageTopDivider;
    this.stageTopSpacing = stageTopSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressStageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; with no parent, the root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the addView below attaches, so attachToParent true
    // with a null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.row_progress_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressStageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it on the first absent view. For
    // example, if stage_help is missing, the error names stage_help, and stage_image through
    // stage_top_spacing are never searched.
    missingId: {
      // A root of another class throws ClassCastException here, before any lookup.
      ConstraintLayout progressStage = (ConstraintLayout) rootView;

      id = R.id.stage_button_spacing;
      Space stageButtonSpacing = ViewBindings.findChildViewById(rootView, id);
      if (stageButtonSpacing == null) {
        break missingId;
      }

      id = R.id.stage_help;
      Button stageHelp = ViewBindings.findChildViewById(rootView, id);
      if (stageHelp == null) {
        break missingId;
      }

      id = R.id.stage_image;
      // The CircleImageView type is enforced at this assignment, so a view of another class under
      // stage_image throws ClassCastException rather than the missing-view error.
      CircleImageView stageImage = ViewBindings.findChildViewById(rootView, id);
      if (stageImage == null) {
        break missingId;
      }

      id = R.id.stage_name;
      TextView stageName = ViewBindings.findChildViewById(rootView, id);
      if (stageName == null) {
        break missingId;
      }

      id = R.id.stage_status;
      TextView stageStatus = ViewBindings.findChildViewById(rootView, id);
      if (stageStatus == null) {
        break missingId;
      }

      id = R.id.stage_toggle;
      Button stageToggle = ViewBindings.findChildViewById(rootView, id);
      if (stageToggle == null) {
        break missingId;
      }

      id = R.id.stage_top_divider;
      MaterialDivider stageTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (stageTopDivider == null) {
        break missingId;
      }

      id = R.id.stage_top_spacing;
      Space stageTopSpacing = ViewBindings.findChildViewById(rootView, id);
      if (stageTopSpacing == null) {
        break missingId;
      }

      // rootView and progressStage get the same object.
      return new RowProgressStageBinding((ConstraintLayout) rootView, progressStage,
          stageButtonSpacing, stageHelp, stageImage, stageName, stageStatus, stageToggle,
          stageTopDivider, stageTopSpacing);
    }
    // This runs only after a break; getResourceName gives the package:type/name form of the id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
