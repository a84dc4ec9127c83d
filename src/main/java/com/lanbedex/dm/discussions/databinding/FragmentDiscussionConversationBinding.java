/*
 * View binding for the discussion conversation layout, holding typed references to its app bar,
 * coordinator, message field, progress indicator, list and top spacer. inflate creates the layout,
 * optionally adds it to a parent, and then calls bind. bind looks each required child up by id and
 * builds the binding only when all are found. The app bar is wrapped in its own nested
 * AppBarBinding, and the root doubles as the fragmentDiscussionConversation reference.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.lanbedex.dm.discussions.ui.common.MessageField;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentDiscussionConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentDiscussionConversation;

  @NonNull
  public final MessageField messageField;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space topSpacer;

  private FragmentDiscussionConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull CoordinatorLayout coordinator,
      @NonNull ConstraintLayout fragmentDiscussionConversation,
      @NonNull MessageField messageField, @NonNull CircularProgressIndicator progress,
      @NonNull RecyclerView recyclerView, @NonNull Space topSpacer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.fragmentDiscussionConversation = fragmentDiscussionConversation;
    this.messageField = messageField;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussionConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the parent still supplies layout params; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discussion_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionConversationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if the layout has no recycler_view, id holds R.id.recycler_view at the break, so
    // the exception names that resource; lookups stop at the first miss.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is handed to AppBarBinding, so its children are reached through that nested
      // binding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // No lookup here: the root itself is this reference, and the cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      ConstraintLayout fragmentDiscussionConversation = (ConstraintLayout) rootView;

      id = R.id.message_field;
      MessageField messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      Space topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      return new FragmentDiscussionConversationBinding((ConstraintLayout) rootView, binding_appBar,
          coordinator, fragmentDiscussionConversation, messageField, progress, recyclerView,
          topSpacer);
    }
    // Reached only after a break; getResourceName turns the numeric id into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
