/*
 * Maps the uploads cases layout onto typed fields: the frame layout root, another frame layout, a
 * recycler view, a circular progress indicator and a SwipeRefreshLayout. inflate builds the tree
 * and calls bind. bind first takes the root as fragmentUploadsCasesContainer, then looks up the
 * remaining four children in order and throws a NullPointerException naming the first ID not
 * found. fragmentUploadsCasesContainer and getRoot() return the same object.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentUploadsCasesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself, set by a cast in bind and never looked up by ID.
   */
  @NonNull
  public final FrameLayout fragmentUploadsCasesContainer;

  @NonNull
  public final FrameLayout fragmentUploadsCasesEmpty;

  @NonNull
  public final RecyclerView fragmentUploadsCasesList;

  @NonNull
  public final CircularProgressIndicator fragmentUploadsCasesProgressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so only bind constructs it, passing the root both as rootView and as the container.
   */
  private FragmentUploadsCasesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentUploadsCasesContainer,
      @NonNull FrameLayout fragmentUploadsCasesEmpty,
      @NonNull RecyclerView fragmentUploadsCasesList,
      @NonNull CircularProgressIndicator fragmentUploadsCasesProgressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fragmentUploadsCasesContainer = fragmentUploadsCasesContainer;
    this.fragmentUploadsCasesEmpty = fragmentUploadsCasesEmpty;
    this.fragmentUploadsCasesList = fragmentUploadsCasesList;
    this.fragmentUploadsCasesProgressBar = fragmentUploadsCasesProgressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadsCasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadsCasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout's root. Attaching to parent follows
    // only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_uploads_cases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadsCasesBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      // Taken before any lookup and outside the ID checks, so id is not set for it. A root of
      // another type throws ClassCastException here, ahead of any missing-ID error.
      FrameLayout fragmentUploadsCasesContainer = (FrameLayout) rootView;

      id = R.id.fragment_uploads_cases_empty;
      FrameLayout fragmentUploadsCasesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUploadsCasesEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_uploads_cases_list;
      RecyclerView fragmentUploadsCasesList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUploadsCasesList == null) {
        break missingId;
      }

      id = R.id.fragment_uploads_cases_progress_bar;
      CircularProgressIndicator fragmentUploadsCasesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUploadsCasesProgressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // findChildViewById searches each child's subtree, so the refresh layout and the list match
      // at any depth below the root, but never the root itself.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentUploadsCasesBinding((FrameLayout) rootView,
          fragmentUploadsCasesContainer, fragmentUploadsCasesEmpty, fragmentUploadsCasesList,
          fragmentUploadsCasesProgressBar, swipeRefreshLayout);
    }
    // Example: with the list present but fragment_uploads_cases_progress_bar absent, id holds that
    // ID here and the message ends in id/fragment_uploads_cases_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
