/*
 * Holds typed references to the firms search layout rooted in a LinearLayout: a ComposeView for
 * results, clear and close image views, and an EditText for the query. Both inflate methods end in
 * bind, which finds the four children in order and builds the holder, or throws naming the first
 * missing one.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

public final class FragmentFirmsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView firmsSearchResultsList;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final EditText searchView;

  private FragmentFirmsSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView firmsSearchResultsList, @NonNull ImageView searchClear,
      @NonNull ImageView searchClose, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.firmsSearchResultsList = firmsSearchResultsList;
    this.searchClear = searchClear;
    this.searchClose = searchClose;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false because inflating with it true would return the parent, not this root;
    // addView below attaches instead, and a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_firms_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmsSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the first child not found and later
    // searches never run.
    missingId: {
      id = R.id.firms_search_results_list;
      ComposeView firmsSearchResultsList = ViewBindings.findChildViewById(rootView, id);
      if (firmsSearchResultsList == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_view;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a non-LinearLayout root throws
      // ClassCastException here.
      return new FragmentFirmsSearchBinding((LinearLayout) rootView, firmsSearchResultsList,
          searchClear, searchClose, searchView);
    }
    // Example: a missing edit text gives a message ending in id/search_view, from the
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
