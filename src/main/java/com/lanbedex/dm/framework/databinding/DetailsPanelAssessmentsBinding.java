/*
 * Binds the details_panel_assessments layout, whose ConstraintLayout root is exposed twice: as the
 * private root and as the public assessmentTab field. Six children are resolved by id: an image,
 * five text views and a Barrier. inflate always inflates detached, optionally attaches, then calls
 * bind. bind looks up the children in order and throws if any is absent.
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

public final class DetailsPanelAssessmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView assessmentCopy;

  @NonNull
  public final TextView assessmentDate;

  @NonNull
  public final TextView assessmentMembers;

  @NonNull
  public final TextView assessmentProgress;

  @NonNull
  public final TextView assessmentSummary;

  /**
   * Refers to the same object as rootView, set in bind by casting the root instead of by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout assessmentTab;

  @NonNull
  public final TextView assessmentType;

  /**
   * A ConstraintLayout Barrier is a layout helper that positions itself from the views it
   * references; it is bound here so its type and presence are checked like any other child.
   */
  @NonNull
  public final Barrier barrier;

  private DetailsPanelAssessmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assessmentCopy, @NonNull TextView assessmentDate,
      @NonNull TextView assessmentMembers, @NonNull TextView assessmentProgress,
      @NonNull TextView assessmentSummary, @NonNull ConstraintLayout assessmentTab,
      @NonNull TextView assessmentType, @NonNull Barrier barrier) {
    this.rootView = rootView;
    this.assessmentCopy = assessmentCopy;
    this.assessmentDate = assessmentDate;
    this.assessmentMembers = assessmentMembers;
    this.assessmentProgress = assessmentProgress;
    this.assessmentSummary = assessmentSummary;
    this.assessmentTab = assessmentTab;
    this.assessmentType = assessmentType;
    this.barrier = barrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsPanelAssessmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the panel root, not the parent.
    View root = inflater.inflate(R.layout.details_panel_assessments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsPanelAssessmentsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // On a break, id keeps the value of the lookup that returned null, for example
    // R.id.assessment_summary when only that view is missing.
    missingId: {
      id = R.id.assessment_copy;
      ImageView assessmentCopy = ViewBindings.findChildViewById(rootView, id);
      if (assessmentCopy == null) {
        break missingId;
      }

      id = R.id.assessment_date;
      TextView assessmentDate = ViewBindings.findChildViewById(rootView, id);
      if (assessmentDate == null) {
        break missingId;
      }

      id = R.id.assessment_members;
      TextView assessmentMembers = ViewBindings.findChildViewById(rootView, id);
      if (assessmentMembers == null) {
        break missingId;
      }

      id = R.id.assessment_progress;
      TextView assessmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (assessmentProgress == null) {
        break missingId;
      }

      id = R.id.assessment_summary;
      TextView assessmentSummary = ViewBindings.findChildViewById(rootView, id);
      if (assessmentSummary == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out and leaves id untouched; a later
      // failure still reports the id of the view that failed.
      ConstraintLayout assessmentTab = (ConstraintLayout) rootView;

      id = R.id.assessment_type;
      TextView assessmentType = ViewBindings.findChildViewById(rootView, id);
      if (assessmentType == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as assessmentTab, so both fields refer
      // to one view.
      return new DetailsPanelAssessmentsBinding((ConstraintLayout) rootView, assessmentCopy,
          assessmentDate, assessmentMembers, assessmentProgress, assessmentSummary, assessmentTab,
          assessmentType, barrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
