/*
 * Gives typed access to the case details layout: a RelativeLayout root holding an image container,
 * a progress bar, a CircleImageView and a LinearLayout. The inflate overloads produce the root and
 * pass it to bind, which can also wrap a view inflated elsewhere. bind resolves the four children
 * in a fixed order and aborts on the first one missing, naming its resource in the exception. Only
 * after that is the root cast to RelativeLayout.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class FragmentCaseDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout caseDetailsImageContainer;

  @NonNull
  public final ProgressBar caseDetailsProgress;

  @NonNull
  public final CircleImageView fragmentCaseDetailsImage;

  @NonNull
  public final LinearLayout fragmentDetailsCustom;

  /**
   * Private, so instances only come from bind after every child has been found.
   */
  private FragmentCaseDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout caseDetailsImageContainer, @NonNull ProgressBar caseDetailsProgress,
      @NonNull CircleImageView fragmentCaseDetailsImage,
      @NonNull LinearLayout fragmentDetailsCustom) {
    this.rootView = rootView;
    this.caseDetailsImageContainer = caseDetailsImageContainer;
    this.caseDetailsProgress = caseDetailsProgress;
    this.fragmentCaseDetailsImage = fragmentCaseDetailsImage;
    this.fragmentDetailsCustom = fragmentDetailsCustom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachToParent decides whether addView is
    // called, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_case_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaseDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so the failure path names the exact missing view;
    // with the progress bar absent the message is 'Missing required view with ID:
    // <package>:id/case_details_progress' and the image and custom views are not checked.
    missingId: {
      id = R.id.case_details_image_container;
      LinearLayout caseDetailsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (caseDetailsImageContainer == null) {
        break missingId;
      }

      id = R.id.case_details_progress;
      ProgressBar caseDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (caseDetailsProgress == null) {
        break missingId;
      }

      id = R.id.fragment_case_details_image;
      CircleImageView fragmentCaseDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCaseDetailsImage == null) {
        break missingId;
      }

      id = R.id.fragment_details_custom;
      LinearLayout fragmentDetailsCustom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDetailsCustom == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, even when all children
      // are present.
      return new FragmentCaseDetailsBinding((RelativeLayout) rootView, caseDetailsImageContainer,
          caseDetailsProgress, fragmentCaseDetailsImage, fragmentDetailsCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
