/*
 * Binds the saved cards layout: an included app bar, a RecyclerView list and a progress indicator
 * under a LinearLayout root. bind finds each by id and wraps the app bar in its own binding. When
 * a lookup returns null, it throws a NullPointerException with the first missing id's resource
 * name. The inflate methods load R.layout.activity_saved_cards and end in bind.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivitySavedCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included app bar rather than a raw view; the app bar's children are
   * reached through it.
   */
  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final RecyclerView savedCardsList;

  @NonNull
  public final CircularProgressIndicator savedCardsProgress;

  /**
   * Private, so only bind can create an instance, and only after all three lookups succeed.
   */
  private ActivitySavedCardsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull RecyclerView savedCardsList,
      @NonNull CircularProgressIndicator savedCardsProgress) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.savedCardsList = savedCardsList;
    this.savedCardsProgress = savedCardsProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot false makes inflate return the root,
    // and any attaching happens below.
    View root = inflater.inflate(R.layout.activity_saved_cards, parent, false);
    // A true attachToParent assumes a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedCardsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The app bar view is wrapped before the list lookup, so the stored field is the nested
      // binding.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.saved_cards_list;
      RecyclerView savedCardsList = ViewBindings.findChildViewById(rootView, id);
      if (savedCardsList == null) {
        break missingId;
      }

      id = R.id.saved_cards_progress;
      CircularProgressIndicator savedCardsProgress = ViewBindings.findChildViewById(rootView, id);
      if (savedCardsProgress == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout and would throw ClassCastException for any other root
      // class.
      return new ActivitySavedCardsBinding((LinearLayout) rootView, binding_appBarLayout,
          savedCardsList, savedCardsProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the app bar and list are found but the progress indicator is not, id is
    // R.id.saved_cards_progress and that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
