/*
 * Exposes the overlay content container, progress bar and informational view of the
 * fragment_dynamic_screen layout, under a FrameLayout root. inflate creates the tree and delegates
 * to bind, and bind can also wrap a tree inflated elsewhere. The lookups run in a fixed order and
 * the first absent id ends the search, so each failed call reports exactly one missing view.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.informational.InformationalView;

public final class FragmentDynamicScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fragmentDynamicOverlayContent;

  @NonNull
  public final ProgressBar fragmentDynamicScreenProgress;

  @NonNull
  public final InformationalView fragmentListInformational;

  /**
   * Private so that a binding exists only after bind has found all three views.
   */
  private FragmentDynamicScreenBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fragmentDynamicOverlayContent,
      @NonNull ProgressBar fragmentDynamicScreenProgress,
      @NonNull InformationalView fragmentListInformational) {
    this.rootView = rootView;
    this.fragmentDynamicOverlayContent = fragmentDynamicOverlayContent;
    this.fragmentDynamicScreenProgress = fragmentDynamicScreenProgress;
    this.fragmentListInformational = fragmentListInformational;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it receives the root solely through addView,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dynamic_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicScreenBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_dynamic_overlay_content;
      LinearLayout fragmentDynamicOverlayContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDynamicOverlayContent == null) {
        break missingId;
      }

      id = R.id.fragment_dynamic_screen_progress;
      ProgressBar fragmentDynamicScreenProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDynamicScreenProgress == null) {
        break missingId;
      }

      id = R.id.fragment_list_informational;
      InformationalView fragmentListInformational = ViewBindings.findChildViewById(rootView, id);
      if (fragmentListInformational == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException after all three lookups have succeeded.
      return new FragmentDynamicScreenBinding((FrameLayout) rootView,
          fragmentDynamicOverlayContent, fragmentDynamicScreenProgress, fragmentListInformational);
    }
    // For example, with the overlay and progress bar present but fragment_list_informational
    // absent, id ends as R.id.fragment_list_informational, and its resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
