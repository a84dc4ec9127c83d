/*
 * View binding for the new discussion message layout, giving typed access to the app bar, a
 * constraint barrier, the message field, a progress indicator, and the subject divider, label and
 * text field, plus a top spacer. inflate creates the layout, optionally adds it to a parent, and
 * calls bind. bind requires each child by id in a fixed order and throws, naming the first one
 * that is missing. The root ConstraintLayout is exposed twice, through getRoot and as
 * newDiscussionMessageFragment.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.lanbedex.dm.discussions.ui.common.MessageField;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentNewDiscussionMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  /**
   * A Barrier is a ConstraintLayout helper that other views align to; it is looked up like any
   * view, so the layout must contain it.
   */
  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final MessageField newDiscussionMessageField;

  /**
   * Same object as rootView, set by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout newDiscussionMessageFragment;

  @NonNull
  public final CircularProgressIndicator newDiscussionMessageProgress;

  @NonNull
  public final MaterialDivider newDiscussionMessageSubjectDivider;

  @NonNull
  public final TextView newDiscussionSubjectLabel;

  @NonNull
  public final EditText newDiscussionSubjectText;

  @NonNull
  public final Space topSpacer;

  private FragmentNewDiscussionMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull Barrier barrier3,
      @NonNull MessageField newDiscussionMessageField,
      @NonNull ConstraintLayout newDiscussionMessageFragment,
      @NonNull CircularProgressIndicator newDiscussionMessageProgress,
      @NonNull MaterialDivider newDiscussionMessageSubjectDivider,
      @NonNull TextView newDiscussionSubjectLabel, @NonNull EditText newDiscussionSubjectText,
      @NonNull Space topSpacer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.barrier3 = barrier3;
    this.newDiscussionMessageField = newDiscussionMessageField;
    this.newDiscussionMessageFragment = newDiscussionMessageFragment;
    this.newDiscussionMessageProgress = newDiscussionMessageProgress;
    this.newDiscussionMessageSubjectDivider = newDiscussionMessageSubjectDivider;
    this.newDiscussionSubjectLabel = newDiscussionSubjectLabel;
    this.newDiscussionSubjectText = newDiscussionSubjectText;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDiscussionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDiscussionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the parent still supplies layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_discussion_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDiscussionMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run app bar, barrier, message field, progress, divider, label, subject text, spacer;
    // e.g. with both the label and the spacer missing, the break happens at the label, so only
    // new_discussion_subject_label is named.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is wrapped in AppBarBinding, so its children are reached through that
      // nested binding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.new_discussion_message_field;
      MessageField newDiscussionMessageField = ViewBindings.findChildViewById(rootView, id);
      if (newDiscussionMessageField == null) {
        break missingId;
      }

      // This cast sits between lookups; if the root is not a ConstraintLayout it throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout newDiscussionMessageFragment = (ConstraintLayout) rootView;

      id = R.id.new_discussion_message_progress;
      CircularProgressIndicator newDiscussionMessageProgress = ViewBindings.findChildViewById(rootView, id);
      if (newDiscussionMessageProgress == null) {
        break missingId;
      }

      id = R.id.new_discussion_message_subject_divider;
      MaterialDivider newDiscussionMessageSubjectDivider = ViewBindings.findChildViewById(rootView, id);
      if (newDiscussionMessageSubjectDivider == null) {
        break missingId;
      }

      id = R.id.new_discussion_subject_label;
      TextView newDiscussionSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (newDiscussionSubjectLabel == null) {
        break missingId;
      }

      id = R.id.new_discussion_subject_text;
      // The generic lookup casts unchecked, so a subject view that is not an EditText throws
      // ClassCastException on this assignment.
      EditText newDiscussionSubjectText = ViewBindings.findChildViewById(rootView, id);
      if (newDiscussionSubjectText == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      Space topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      return new FragmentNewDiscussionMessageBinding((ConstraintLayout) rootView, binding_appBar,
          barrier3, newDiscussionMessageField, newDiscussionMessageFragment,
          newDiscussionMessageProgress, newDiscussionMessageSubjectDivider,
          newDiscussionSubjectLabel, newDiscussionSubjectText, topSpacer);
    }
    // Reached only after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
