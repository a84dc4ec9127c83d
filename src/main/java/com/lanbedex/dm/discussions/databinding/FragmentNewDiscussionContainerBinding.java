/*
 * View binding for the new discussion container layout, whose root FrameLayout is also its only
 * exposed view. inflate creates the layout, optionally adds it to a parent, and hands the root to
 * bind, which looks up no children.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.dm.discussions.R;

public final class FragmentNewDiscussionContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, filled by casting the root.
   */
  @NonNull
  public final FrameLayout fragmentNewDiscussionContainerContent;

  private FragmentNewDiscussionContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentNewDiscussionContainerContent) {
    this.rootView = rootView;
    this.fragmentNewDiscussionContainerContent = fragmentNewDiscussionContainerContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDiscussionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDiscussionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_discussion_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDiscussionContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else rejects a null root; without this check a null root
    // would pass the cast and yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout fragmentNewDiscussionContainerContent = (FrameLayout) rootView;

    return new FragmentNewDiscussionContainerBinding((FrameLayout) rootView,
        fragmentNewDiscussionContainerContent);
  }
}
