/*
 * Wraps the firms layout, whose whole content is a single ComposeView that is both the root and
 * the firmsRecentlyViewed field; bind only casts, since there are no children to find.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.citizenframeworklib.R;

public final class FragmentFirmsBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView firmsRecentlyViewed;

  private FragmentFirmsBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView firmsRecentlyViewed) {
    this.rootView = rootView;
    this.firmsRecentlyViewed = firmsRecentlyViewed;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmsBinding bind(@NonNull View rootView) {
    // Needed because casting null does not throw, so without this check a null root would yield a
    // binding whose fields are null; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root that is not a ComposeView throws ClassCastException here.
    ComposeView firmsRecentlyViewed = (ComposeView) rootView;

    return new FragmentFirmsBinding((ComposeView) rootView, firmsRecentlyViewed);
  }
}
