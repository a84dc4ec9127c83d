/*
 * Holds typed references to a help answer layout whose root is a ScrollView containing an answer
 * title and answer text. bind finds the two text views, reuses the root as questionAnswerView, and
 * throws naming the first missing child.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class FragmentHelpQuestionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final TextView answerTitle;

  /**
   * Same object as rootView, taken by casting the root rather than searching its children.
   */
  @NonNull
  public final ScrollView questionAnswerView;

  private FragmentHelpQuestionsBinding(@NonNull ScrollView rootView, @NonNull TextView answerText,
      @NonNull TextView answerTitle, @NonNull ScrollView questionAnswerView) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.answerTitle = answerTitle;
    this.questionAnswerView = questionAnswerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, since that would return the parent instead of this root; with
    // attachToParent true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_help_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpQuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      // findChildViewById only searches the root's descendants, so the root is cast here; a root
      // that is not a ScrollView throws ClassCastException.
      ScrollView questionAnswerView = (ScrollView) rootView;

      return new FragmentHelpQuestionsBinding((ScrollView) rootView, answerText, answerTitle,
          questionAnswerView);
    }
    // id still holds the lookup that failed, e.g. id/answer_title if the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
