/*
 * Maps the new chat container layout onto two typed fields, a frame layout and a circular progress
 * indicator, under a frame layout root. The inflate overloads inflate the layout without attaching
 * it, optionally add it to parent, and pass the root to bind. bind resolves the inner frame layout
 * first and the progress indicator second. The first view that is missing stops the lookup, and
 * its resource name goes into a NullPointerException.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentNewChatContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentNewChatContainerContent;

  @NonNull
  public final CircularProgressIndicator newChatContainerProgress;

  private FragmentNewChatContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentNewChatContainerContent,
      @NonNull CircularProgressIndicator newChatContainerProgress) {
    this.rootView = rootView;
    this.fragmentNewChatContainerContent = fragmentNewChatContainerContent;
    this.newChatContainerProgress = newChatContainerProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewChatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewChatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout parameters for that
    // container without adding it. Adding happens next, and only when asked.
    View root = inflater.inflate(R.layout.fragment_new_chat_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewChatContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Example: if the inner frame layout is found but new_chat_container_progress is not, id
    // already holds R.id.new_chat_container_progress when the break runs. The message then names
    // that entry in the form package:id/new_chat_container_progress.
    missingId: {
      id = R.id.fragment_new_chat_container_content;
      FrameLayout fragmentNewChatContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNewChatContainerContent == null) {
        break missingId;
      }

      id = R.id.new_chat_container_progress;
      CircularProgressIndicator newChatContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (newChatContainerProgress == null) {
        break missingId;
      }

      return new FragmentNewChatContainerBinding((FrameLayout) rootView,
          fragmentNewChatContainerContent, newChatContainerProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
