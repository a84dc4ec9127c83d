/*
 * Gives typed access to the views of the fragment_chat_single_select layout: an app bar, a
 * progress bar and a list. bind finds them in that order below the root. It turns the app bar view
 * into an AppBarBinding at once and stores all three with the root cast to ConstraintLayout. A
 * view that is not found stops the lookups with a NullPointerException naming its id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class FragmentChatSingleSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included app bar, not the bar's view, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final AppBarBinding chatSingleSelectAppBar;

  @NonNull
  public final ProgressBar chatSingleSelectProgress;

  @NonNull
  public final RecyclerView chatSingleSelectRecyclerview;

  private FragmentChatSingleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding chatSingleSelectAppBar,
      @NonNull ProgressBar chatSingleSelectProgress,
      @NonNull RecyclerView chatSingleSelectRecyclerview) {
    this.rootView = rootView;
    this.chatSingleSelectAppBar = chatSingleSelectAppBar;
    this.chatSingleSelectProgress = chatSingleSelectProgress;
    this.chatSingleSelectRecyclerview = chatSingleSelectRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; attaching waits for the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is checked first, so when several views are missing the exception names
      // chat_single_select_app_bar.
      id = R.id.chat_single_select_app_bar;
      View chatSingleSelectAppBar = ViewBindings.findChildViewById(rootView, id);
      if (chatSingleSelectAppBar == null) {
        break missingId;
      }
      // The nested binding is built before the other lookups, so anything it raises comes before
      // the progress and list checks.
      AppBarBinding binding_chatSingleSelectAppBar = AppBarBinding.bind(chatSingleSelectAppBar);

      id = R.id.chat_single_select_progress;
      ProgressBar chatSingleSelectProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatSingleSelectProgress == null) {
        break missingId;
      }

      id = R.id.chat_single_select_recyclerview;
      RecyclerView chatSingleSelectRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chatSingleSelectRecyclerview == null) {
        break missingId;
      }

      return new FragmentChatSingleSelectBinding((ConstraintLayout) rootView,
          binding_chatSingleSelectAppBar, chatSingleSelectProgress, chatSingleSelectRecyclerview);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into
    // the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
