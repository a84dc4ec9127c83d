/*
 * Binds a FrameLayout-rooted dropdown layout, exposing a TextView that shows the display text and
 * a LinearLayout held as focusGrabber. bind looks up the display first and focusGrabber second.
 * The first one missing stops the lookups, and its resource name goes into the thrown
 * NullPointerException.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class DropdownWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dropDownDisplay;

  @NonNull
  public final LinearLayout focusGrabber;

  private DropdownWidgetBinding(@NonNull FrameLayout rootView, @NonNull TextView dropDownDisplay,
      @NonNull LinearLayout focusGrabber) {
    this.rootView = rootView;
    this.dropDownDisplay = dropDownDisplay;
    this.focusGrabber = focusGrabber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view unattached, so the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdown_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Example: if drop_down_display is found but focus_grabber is not, id equals
    // R.id.focus_grabber at the break, and that name is reported.
    missingId: {
      id = R.id.drop_down_display;
      TextView dropDownDisplay = ViewBindings.findChildViewById(rootView, id);
      if (dropDownDisplay == null) {
        break missingId;
      }

      id = R.id.focus_grabber;
      LinearLayout focusGrabber = ViewBindings.findChildViewById(rootView, id);
      if (focusGrabber == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a layout with the right children but a different root
      // type fails with ClassCastException instead of the missing-view message.
      return new DropdownWidgetBinding((FrameLayout) rootView, dropDownDisplay, focusGrabber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
