/*
 * View binding for the new discussion list layout: a ConstraintLayout root with an app bar, a
 * RecyclerView list and a circular progress indicator. inflate creates the layout, optionally adds
 * it to a parent, and calls bind. bind looks the three children up in that order and builds the
 * binding only when all are present.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentNewDiscussionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView fragmentNewDiscussionList;

  @NonNull
  public final CircularProgressIndicator fragmentNewDiscussionProgress;

  private FragmentNewDiscussionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull RecyclerView fragmentNewDiscussionList,
      @NonNull CircularProgressIndicator fragmentNewDiscussionProgress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentNewDiscussionList = fragmentNewDiscussionList;
    this.fragmentNewDiscussionProgress = fragmentNewDiscussionProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDiscussionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDiscussionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the parent still supplies layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_discussion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDiscussionListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if the progress view is absent, id holds R.id.fragment_new_discussion_progress at
    // the break, so the thrown message names that resource.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is wrapped in AppBarBinding, so its children are reached through that
      // nested binding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.fragment_new_discussion_list;
      RecyclerView fragmentNewDiscussionList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNewDiscussionList == null) {
        break missingId;
      }

      id = R.id.fragment_new_discussion_progress;
      CircularProgressIndicator fragmentNewDiscussionProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNewDiscussionProgress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentNewDiscussionListBinding((ConstraintLayout) rootView, binding_appBar,
          fragmentNewDiscussionList, fragmentNewDiscussionProgress);
    }
    // Reached only after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
