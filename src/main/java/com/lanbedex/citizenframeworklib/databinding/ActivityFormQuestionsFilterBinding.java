/*
 * Binds the question-filter layout to typed fields. The layout is a ScrollView holding two
 * switches, a label, a radio group and three radio buttons. inflate builds the view tree and calls
 * bind, which finds the seven views by id in a fixed order. Bind returns a binding only if all
 * seven exist; otherwise it throws with the resource name of the first missing id. The group and
 * its buttons are looked up separately, so callers can read the group's checked id or reach each
 * button directly.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ActivityFormQuestionsFilterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialSwitch showNotesSwitch;

  @NonNull
  public final MaterialRadioButton showQuestionsAll;

  @NonNull
  public final MaterialRadioButton showQuestionsAnswered;

  @NonNull
  public final RadioGroup showQuestionsGroup;

  @NonNull
  public final TextView showQuestionsLabel;

  @NonNull
  public final MaterialRadioButton showQuestionsUnanswered;

  @NonNull
  public final MaterialSwitch showRequiredSwitch;

  /**
   * Argument order must match the call in bind. Two MaterialSwitch and three MaterialRadioButton
   * parameters share types, so swapping same-typed arguments would still compile but wire fields
   * to the wrong views.
   */
  private ActivityFormQuestionsFilterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialSwitch showNotesSwitch, @NonNull MaterialRadioButton showQuestionsAll,
      @NonNull MaterialRadioButton showQuestionsAnswered, @NonNull RadioGroup showQuestionsGroup,
      @NonNull TextView showQuestionsLabel, @NonNull MaterialRadioButton showQuestionsUnanswered,
      @NonNull MaterialSwitch showRequiredSwitch) {
    this.rootView = rootView;
    this.showNotesSwitch = showNotesSwitch;
    this.showQuestionsAll = showQuestionsAll;
    this.showQuestionsAnswered = showQuestionsAnswered;
    this.showQuestionsGroup = showQuestionsGroup;
    this.showQuestionsLabel = showQuestionsLabel;
    this.showQuestionsUnanswered = showQuestionsUnanswered;
    this.showRequiredSwitch = showRequiredSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormQuestionsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment; the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormQuestionsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root that bind expects;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_form_questions_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormQuestionsFilterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in the same order as the fields; if both switches are missing, the notes switch
    // is reported because it is checked first.
    missingId: {
      id = R.id.show_notes_switch;
      MaterialSwitch showNotesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showNotesSwitch == null) {
        break missingId;
      }

      id = R.id.show_questions_all;
      MaterialRadioButton showQuestionsAll = ViewBindings.findChildViewById(rootView, id);
      if (showQuestionsAll == null) {
        break missingId;
      }

      id = R.id.show_questions_answered;
      MaterialRadioButton showQuestionsAnswered = ViewBindings.findChildViewById(rootView, id);
      if (showQuestionsAnswered == null) {
        break missingId;
      }

      id = R.id.show_questions_group;
      // A view found under this id that is not a RadioGroup fails with ClassCastException on this
      // assignment, not with the missing-view exception.
      RadioGroup showQuestionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (showQuestionsGroup == null) {
        break missingId;
      }

      id = R.id.show_questions_label;
      TextView showQuestionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (showQuestionsLabel == null) {
        break missingId;
      }

      id = R.id.show_questions_unanswered;
      MaterialRadioButton showQuestionsUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (showQuestionsUnanswered == null) {
        break missingId;
      }

      id = R.id.show_required_switch;
      MaterialSwitch showRequiredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showRequiredSwitch == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast fails if the root is not
      // a ScrollView.
      return new ActivityFormQuestionsFilterBinding((ScrollView) rootView, showNotesSwitch,
          showQuestionsAll, showQuestionsAnswered, showQuestionsGroup, showQuestionsLabel,
          showQuestionsUnanswered, showRequiredSwitch);
    }
    // Runs only after a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
