/*
 * Holds typed references to the views of the fragment container layout, whose root is a
 * LinearLayout: a progress indicator, two content frames, a coordinator, an included app bar, a
 * floating action button, a view pager and a segmented toggle group. Both inflate methods end in
 * bind, which looks up the eight children in a fixed order, wraps the app bar in its own
 * AppBarBinding, and either returns the holder or throws naming the first missing child.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator containerProgress;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding rather than a view: callers reach the app bar's own children through it, and
   * its root is the view found under fragment_container_app_bar.
   */
  @NonNull
  public final AppBarBinding fragmentContainerAppBar;

  @NonNull
  public final FrameLayout fragmentContainerContent;

  @NonNull
  public final FloatingActionButton fragmentContainerFab;

  @NonNull
  public final ViewPager fragmentContainerViewPager;

  @NonNull
  public final MaterialButtonToggleGroup segmentedControl;

  private FragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator containerProgress, @NonNull FrameLayout contentFrame,
      @NonNull CoordinatorLayout coordinator, @NonNull AppBarBinding fragmentContainerAppBar,
      @NonNull FrameLayout fragmentContainerContent,
      @NonNull FloatingActionButton fragmentContainerFab,
      @NonNull ViewPager fragmentContainerViewPager,
      @NonNull MaterialButtonToggleGroup segmentedControl) {
    this.rootView = rootView;
    this.containerProgress = containerProgress;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.fragmentContainerAppBar = fragmentContainerAppBar;
    this.fragmentContainerContent = fragmentContainerContent;
    this.fragmentContainerFab = fragmentContainerFab;
    this.fragmentContainerViewPager = fragmentContainerViewPager;
    this.segmentedControl = segmentedControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached.
   */
  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because inflating with it true would return the parent, not the
    // layout root that bind needs; the parent only supplies layout params. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so breaking out leaves id pointing at the first absent
    // child and skips all later lookups.
    missingId: {
      id = R.id.container_progress;
      CircularProgressIndicator containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fragment_container_app_bar;
      // Found as a plain View because its typed wrapping is left to AppBarBinding, which is bound
      // only after the view is known to exist.
      View fragmentContainerAppBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerAppBar == null) {
        break missingId;
      }
      AppBarBinding binding_fragmentContainerAppBar = AppBarBinding.bind(fragmentContainerAppBar);

      id = R.id.fragment_container_content;
      FrameLayout fragmentContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerContent == null) {
        break missingId;
      }

      id = R.id.fragment_container_fab;
      FloatingActionButton fragmentContainerFab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerFab == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_pager;
      ViewPager fragmentContainerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewPager == null) {
        break missingId;
      }

      id = R.id.segmented_control;
      MaterialButtonToggleGroup segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      // Only the root is cast; if it is not a LinearLayout this throws ClassCastException even
      // though every child was found.
      return new FragmentContainerBinding((LinearLayout) rootView, containerProgress, contentFrame,
          coordinator, binding_fragmentContainerAppBar, fragmentContainerContent,
          fragmentContainerFab, fragmentContainerViewPager, segmentedControl);
    }
    // Turns the recorded id into its package:type/entry name for the message, e.g. a missing pager
    // reports id/fragment_container_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
