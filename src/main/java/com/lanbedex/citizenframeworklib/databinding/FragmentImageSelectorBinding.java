/*
 * Maps the image selector layout onto typed fields: a text view, a circular progress indicator and
 * a recycler view under a frame layout root. Both inflate overloads end in bind, which can also be
 * called on a view inflated elsewhere. bind looks up each child by ID in a fixed order and builds
 * the binding only when every lookup succeeds; otherwise it throws, naming the first ID not found.
 * The fields are final, so a binding keeps the same views for its whole life.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentImageSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView imageEmpty;

  @NonNull
  public final CircularProgressIndicator imageListProgress;

  @NonNull
  public final RecyclerView imageSelectorGrid;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private FragmentImageSelectorBinding(@NonNull FrameLayout rootView, @NonNull TextView imageEmpty,
      @NonNull CircularProgressIndicator imageListProgress,
      @NonNull RecyclerView imageSelectorGrid) {
    this.rootView = rootView;
    this.imageEmpty = imageEmpty;
    this.imageListProgress = imageListProgress;
    this.imageSelectorGrid = imageSelectorGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. parent only supplies layout parameters, and the
    // view is added afterwards so that bind still receives the layout root. Setting attachToParent
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSelectorBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.image_empty;
      TextView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.image_list_progress;
      CircularProgressIndicator imageListProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageListProgress == null) {
        break missingId;
      }

      id = R.id.image_selector_grid;
      RecyclerView imageSelectorGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectorGrid == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type raises
      // ClassCastException here rather than the missing-ID error.
      return new FragmentImageSelectorBinding((FrameLayout) rootView, imageEmpty,
          imageListProgress, imageSelectorGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
