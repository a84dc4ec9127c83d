/*
 * Binds the quick_select_layout, a RelativeLayout root with a question LinearLayout and a
 * right-arrow ImageView. The inflate overloads inflate detached, attach on request, and call bind.
 * bind reuses the root itself for the quickSelect field and looks up only the two children,
 * throwing if either is missing.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.odk.collect.android.R;

public final class QuickSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, so quickSelect and getRoot() refer to one view.
   */
  @NonNull
  public final RelativeLayout quickSelect;

  @NonNull
  public final LinearLayout quickSelectQuestion;

  @NonNull
  public final ImageView quickSelectRightArrow;

  private QuickSelectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout quickSelect, @NonNull LinearLayout quickSelectQuestion,
      @NonNull ImageView quickSelectRightArrow) {
    this.rootView = rootView;
    this.quickSelect = quickSelect;
    this.quickSelectQuestion = quickSelectQuestion;
    this.quickSelectRightArrow = quickSelectRightArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSelectLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is taken as the quickSelect view without an id lookup, so it cannot be reported
      // missing; a non-RelativeLayout root throws ClassCastException here, before any child
      // lookup.
      RelativeLayout quickSelect = (RelativeLayout) rootView;

      id = R.id.quick_select_question;
      // The question row is checked before the arrow; if both are missing, only
      // quick_select_question is named.
      LinearLayout quickSelectQuestion = ViewBindings.findChildViewById(rootView, id);
      if (quickSelectQuestion == null) {
        break missingId;
      }

      id = R.id.quick_select_right_arrow;
      ImageView quickSelectRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (quickSelectRightArrow == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as quickSelect, keeping the two fields
      // identical.
      return new QuickSelectLayoutBinding((RelativeLayout) rootView, quickSelect,
          quickSelectQuestion, quickSelectRightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
