/*
 * Gives typed access to the views of the fragment_citizen_dynamic_table layout: an action button,
 * a form container, an error view and a progress spinner. Both inflate overloads create the tree
 * and pass the root to bind. bind finds the four views in a fixed order and stores them with the
 * root cast to FrameLayout. The first view not found ends bind with a NullPointerException that
 * names it.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentCitizenDynamicTableBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so it only succeeds on a root of that type that
   * holds all four children.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton dynamicTableFab;

  @NonNull
  public final LinearLayout dynamicTableFormContainer;

  @NonNull
  public final ScrollView fragmentErrorState;

  @NonNull
  public final CircularProgressIndicator fragmentProgress;

  private FragmentCitizenDynamicTableBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton dynamicTableFab,
      @NonNull LinearLayout dynamicTableFormContainer, @NonNull ScrollView fragmentErrorState,
      @NonNull CircularProgressIndicator fragmentProgress) {
    this.rootView = rootView;
    this.dynamicTableFab = dynamicTableFab;
    this.dynamicTableFormContainer = dynamicTableFormContainer;
    this.fragmentErrorState = fragmentErrorState;
    this.fragmentProgress = fragmentProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCitizenDynamicTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCitizenDynamicTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to set the root's layout parameters; attaching happens in the
    // addView below when asked for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_citizen_dynamic_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCitizenDynamicTableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run fab, form container, error view, progress. For example, with only
    // fragment_progress absent, three views are found and the exception then names
    // fragment_progress.
    missingId: {
      id = R.id.dynamic_table_fab;
      FloatingActionButton dynamicTableFab = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTableFab == null) {
        break missingId;
      }

      id = R.id.dynamic_table_form_container;
      LinearLayout dynamicTableFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTableFormContainer == null) {
        break missingId;
      }

      id = R.id.fragment_error_state;
      ScrollView fragmentErrorState = ViewBindings.findChildViewById(rootView, id);
      if (fragmentErrorState == null) {
        break missingId;
      }

      id = R.id.fragment_progress;
      CircularProgressIndicator fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      // The cast comes only after every lookup succeeds, so a missing view is reported before a
      // wrong root type.
      return new FragmentCitizenDynamicTableBinding((FrameLayout) rootView, dynamicTableFab,
          dynamicTableFormContainer, fragmentErrorState, fragmentProgress);
    }
    // Reached only by a break; the message ends with the full resource name of the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
