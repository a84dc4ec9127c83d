/*
 * View binding for the discussion post info layout, a LinearLayout root holding an app bar and a
 * RecyclerView list. inflate creates the layout, optionally adds it to a parent, and calls bind.
 * bind requires both children by id and throws, naming the first one that is missing.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class FragmentDiscussionPostInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView infoList;

  private FragmentDiscussionPostInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull RecyclerView infoList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.infoList = infoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionPostInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussionPostInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the parent still supplies layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discussion_post_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionPostInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The app bar is checked first, so when both children are missing the message names app_bar.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Its children are reached through the nested AppBarBinding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.info_list;
      RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDiscussionPostInfoBinding((LinearLayout) rootView, binding_appBar,
          infoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
