/*
 * Maps the item selection list layout onto typed fields: a nested binding for an included app bar,
 * a recycler view and a circular progress indicator under a constraint layout root. inflate
 * inflates the layout and hands its root to bind. bind checks each child by ID in order and throws
 * on the first one missing. The app bar is found as a plain view and wrapped in its own
 * AppBarBinding, so callers reach its children through appBar rather than through this class.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentItemSelectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView fragmentItemSelectList;

  @NonNull
  public final CircularProgressIndicator fragmentItemSelectProgress;

  /**
   * Private, so bind is the only caller, and it supplies the app bar already wrapped in its
   * binding.
   */
  private FragmentItemSelectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull RecyclerView fragmentItemSelectList,
      @NonNull CircularProgressIndicator fragmentItemSelectProgress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentItemSelectList = fragmentItemSelectList;
    this.fragmentItemSelectProgress = fragmentItemSelectProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemSelectListBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      // Looked up as a plain View because only its binding, not the view itself, is stored in the
      // result.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // AppBarBinding.bind is called before the list and progress lookups run, so it is called
      // even when a later check ends in the exception below.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.fragment_item_select_list;
      RecyclerView fragmentItemSelectList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentItemSelectList == null) {
        break missingId;
      }

      id = R.id.fragment_item_select_progress;
      CircularProgressIndicator fragmentItemSelectProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentItemSelectProgress == null) {
        break missingId;
      }

      return new FragmentItemSelectListBinding((ConstraintLayout) rootView, binding_appBar,
          fragmentItemSelectList, fragmentItemSelectProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
