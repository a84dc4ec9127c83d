/*
 * Holds typed references to a help topic layout rooted in a ConstraintLayout: an app bar, a
 * toolbar, a content column, and a questions header, list and empty-state caption. Both inflate
 * methods lead to bind, which finds all six children in a fixed order and builds the holder, or
 * throws naming the first one it could not find.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentHelpTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout fragmentHelpTopicContent;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Required just like topicQuestionsList; bind throws if either the empty-state caption or the
   * list is absent.
   */
  @NonNull
  public final CaptionView topicQuestionsEmptyState;

  @NonNull
  public final TextView topicQuestionsHeader;

  @NonNull
  public final RecyclerView topicQuestionsList;

  private FragmentHelpTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout fragmentHelpTopicContent,
      @NonNull MaterialToolbar toolbar, @NonNull CaptionView topicQuestionsEmptyState,
      @NonNull TextView topicQuestionsHeader, @NonNull RecyclerView topicQuestionsList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentHelpTopicContent = fragmentHelpTopicContent;
    this.toolbar = toolbar;
    this.topicQuestionsEmptyState = topicQuestionsEmptyState;
    this.topicQuestionsHeader = topicQuestionsHeader;
    this.topicQuestionsList = topicQuestionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no parent-derived layout params and is left
   * detached.
   */
  @NonNull
  public static FragmentHelpTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because inflating with it true would hand back the parent instead of this
    // root; the parent only shapes layout params. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_help_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent child
    // and skips every later search.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_help_topic_content;
      LinearLayout fragmentHelpTopicContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHelpTopicContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topic_questions_empty_state;
      CaptionView topicQuestionsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (topicQuestionsEmptyState == null) {
        break missingId;
      }

      id = R.id.topic_questions_header;
      TextView topicQuestionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (topicQuestionsHeader == null) {
        break missingId;
      }

      id = R.id.topic_questions_list;
      RecyclerView topicQuestionsList = ViewBindings.findChildViewById(rootView, id);
      if (topicQuestionsList == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all six lookups succeed.
      return new FragmentHelpTopicBinding((ConstraintLayout) rootView, appBar,
          fragmentHelpTopicContent, toolbar, topicQuestionsEmptyState, topicQuestionsHeader,
          topicQuestionsList);
    }
    // getResourceName yields the package:type/entry name, e.g. a missing toolbar gives a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
