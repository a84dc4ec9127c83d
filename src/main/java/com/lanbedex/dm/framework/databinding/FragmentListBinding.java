/*
 * Holds typed references to the fourteen child views of the fragment_list layout, under a
 * ConstraintLayout root. These views cover a list, an empty state, action buttons, a filter row
 * and a progress bar. inflate creates the tree and passes its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind checks each id in a fixed order. It either builds the
 * binding with all fourteen views or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragmentList;

  @NonNull
  public final CoordinatorLayout fragmentListCoordinator;

  /**
   * The empty-state container. Its heading, image, text and divider are looked up from the root
   * rather than from this view, so bind finds them wherever they sit in the tree.
   */
  @NonNull
  public final ScrollView fragmentListEmpty;

  /**
   * Typed as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View fragmentListEmptyDivider;

  @NonNull
  public final TextView fragmentListEmptyHeading;

  @NonNull
  public final ImageView fragmentListEmptyImage;

  @NonNull
  public final TextView fragmentListEmptyText;

  @NonNull
  public final FloatingActionButton fragmentListFab;

  @NonNull
  public final FabSpeedDial fragmentListFabSpeeddial;

  @NonNull
  public final Spinner fragmentListFilter;

  @NonNull
  public final ImageButton fragmentListFilterEndButton;

  @NonNull
  public final ImageButton fragmentListFilterStartButton;

  /**
   * A ConstraintLayout helper, yet bind treats it as required like every other view.
   */
  @NonNull
  public final Barrier fragmentListHeaderBarrier;

  @NonNull
  public final ProgressBar fragmentListProgress;

  /**
   * Private so that only bind, after all fourteen lookups have succeeded, can create an instance.
   */
  private FragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragmentList, @NonNull CoordinatorLayout fragmentListCoordinator,
      @NonNull ScrollView fragmentListEmpty, @NonNull View fragmentListEmptyDivider,
      @NonNull TextView fragmentListEmptyHeading, @NonNull ImageView fragmentListEmptyImage,
      @NonNull TextView fragmentListEmptyText, @NonNull FloatingActionButton fragmentListFab,
      @NonNull FabSpeedDial fragmentListFabSpeeddial, @NonNull Spinner fragmentListFilter,
      @NonNull ImageButton fragmentListFilterEndButton,
      @NonNull ImageButton fragmentListFilterStartButton,
      @NonNull Barrier fragmentListHeaderBarrier, @NonNull ProgressBar fragmentListProgress) {
    this.rootView = rootView;
    this.fragmentList = fragmentList;
    this.fragmentListCoordinator = fragmentListCoordinator;
    this.fragmentListEmpty = fragmentListEmpty;
    this.fragmentListEmptyDivider = fragmentListEmptyDivider;
    this.fragmentListEmptyHeading = fragmentListEmptyHeading;
    this.fragmentListEmptyImage = fragmentListEmptyImage;
    this.fragmentListEmptyText = fragmentListEmptyText;
    this.fragmentListFab = fragmentListFab;
    this.fragmentListFabSpeeddial = fragmentListFabSpeeddial;
    this.fragmentListFilter = fragmentListFilter;
    this.fragmentListFilterEndButton = fragmentListFilterEndButton;
    this.fragmentListFilterStartButton = fragmentListFilterStartButton;
    this.fragmentListHeaderBarrier = fragmentListHeaderBarrier;
    this.fragmentListProgress = fragmentListProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is always done by the addView
    // below; calling with a null parent and attachToParent true therefore cannot work.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_list;
      // Each lookup searches the root's descendants with findViewById, which returns the first
      // match in a depth-first walk, so a duplicated id binds whichever copy comes first. A view
      // with the right id but the wrong class fails with ClassCastException instead of being
      // reported as missing.
      RecyclerView fragmentList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentList == null) {
        break missingId;
      }

      id = R.id.fragment_list_coordinator;
      CoordinatorLayout fragmentListCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListCoordinator == null) {
        break missingId;
      }

      id = R.id.fragment_list_empty;
      ScrollView fragmentListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_list_empty_divider;
      // Declared as View, so any view class carrying this id satisfies the check.
      View fragmentListEmptyDivider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListEmptyDivider == null) {
        break missingId;
      }

      id = R.id.fragment_list_empty_heading;
      TextView fragmentListEmptyHeading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListEmptyHeading == null) {
        break missingId;
      }

      id = R.id.fragment_list_empty_image;
      ImageView fragmentListEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListEmptyImage == null) {
        break missingId;
      }

      id = R.id.fragment_list_empty_text;
      TextView fragmentListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListEmptyText == null) {
        break missingId;
      }

      id = R.id.fragment_list_fab;
      // The plain floating action button and the speed dial are both required, so a layout that
      // provides only one of them fails to bind.
      FloatingActionButton fragmentListFab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListFab == null) {
        break missingId;
      }

      id = R.id.fragment_list_fab_speeddial;
      FabSpeedDial fragmentListFabSpeeddial = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListFabSpeeddial == null) {
        break missingId;
      }

      id = R.id.fragment_list_filter;
      Spinner fragmentListFilter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListFilter == null) {
        break missingId;
      }

      id = R.id.fragment_list_filter_end_button;
      ImageButton fragmentListFilterEndButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListFilterEndButton == null) {
        break missingId;
      }

      id = R.id.fragment_list_filter_start_button;
      ImageButton fragmentListFilterStartButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListFilterStartButton == null) {
        break missingId;
      }

      id = R.id.fragment_list_header_barrier;
      // Barrier is a layout-only helper that draws nothing, but its absence still stops binding
      // with the usual exception.
      Barrier fragmentListHeaderBarrier = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListHeaderBarrier == null) {
        break missingId;
      }

      id = R.id.fragment_list_progress;
      ProgressBar fragmentListProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListProgress == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have returned non-null views. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentListBinding((ConstraintLayout) rootView, fragmentList,
          fragmentListCoordinator, fragmentListEmpty, fragmentListEmptyDivider,
          fragmentListEmptyHeading, fragmentListEmptyImage, fragmentListEmptyText, fragmentListFab,
          fragmentListFabSpeeddial, fragmentListFilter, fragmentListFilterEndButton,
          fragmentListFilterStartButton, fragmentListHeaderBarrier, fragmentListProgress);
    }
    // For example, in a tree that has every view except fragment_list_progress, the thirteen
    // earlier lookups succeed and id ends as R.id.fragment_list_progress, so the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
