/*
 * Binds the slider_widget layout, a FrameLayout root holding a focusGrabber LinearLayout and an
 * IndicatorSeekBar slider. The inflate overloads inflate detached, attach only when asked, and
 * pass the root to bind. bind finds the focus grabber first and the slider second, throwing on the
 * first missing one, so any returned binding has both views.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.warkiz.widget.IndicatorSeekBar;

import org.odk.collect.android.R;

public final class SliderWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout focusGrabber;

  @NonNull
  public final IndicatorSeekBar slider;

  private SliderWidgetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout focusGrabber,
      @NonNull IndicatorSeekBar slider) {
    this.rootView = rootView;
    this.focusGrabber = focusGrabber;
    this.slider = slider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.slider_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderWidgetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // If the focus grabber is absent, the block exits with id set to focus_grabber and the slider
    // is never searched.
    missingId: {
      id = R.id.focus_grabber;
      LinearLayout focusGrabber = ViewBindings.findChildViewById(rootView, id);
      if (focusGrabber == null) {
        break missingId;
      }

      id = R.id.slider;
      // A view with the slider id of another class throws ClassCastException at this assignment.
      IndicatorSeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new SliderWidgetBinding((FrameLayout) rootView, focusGrabber, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
