/*
 * Wraps the fragment_case_info layout, whose root LinearLayout is also its content container. bind
 * therefore does no child lookups and points both fields at the one root view.
 */
package com.lanbedex.cseselfservicelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbedex.cseselfservicelib.R;

public final class FragmentCaseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same instance as rootView, because bind takes it from the root by a cast.
   */
  @NonNull
  public final LinearLayout fragmentCaseInfoContent;

  private FragmentCaseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentCaseInfoContent) {
    this.rootView = rootView;
    this.fragmentCaseInfoContent = fragmentCaseInfoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_case_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaseInfoBinding bind(@NonNull View rootView) {
    // This check is the only guard against a null root, because no child lookup runs here that
    // would otherwise fail. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout fragmentCaseInfoContent = (LinearLayout) rootView;

    return new FragmentCaseInfoBinding((LinearLayout) rootView, fragmentCaseInfoContent);
  }
}
