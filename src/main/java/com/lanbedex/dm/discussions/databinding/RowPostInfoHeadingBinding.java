/*
 * Binds the row_post_info_heading layout, a FrameLayout holding one heading TextView, so the
 * heading can be set through a typed field. The inflate overloads create the view, and bind checks
 * that the one child exists, throwing with its resource name if not.
 */
package com.lanbedex.dm.discussions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.discussions.R;

/**
 * The {@link RowPostInfoHeadingBinding} class based on the row_post_info_heading.xml layout file.
 * 
 */
public final class RowPostInfoHeadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView postInfoHeading;

  private RowPostInfoHeadingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView postInfoHeading) {
    this.rootView = rootView;
    this.postInfoHeading = postInfoHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPostInfoHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostInfoHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_post_info_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPostInfoHeadingBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block; the check and the error path sit inline.
    int id = R.id.post_info_heading;
    TextView postInfoHeading = ViewBindings.findChildViewById(rootView, id);
    if (postInfoHeading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
    return new RowPostInfoHeadingBinding((FrameLayout) rootView, postInfoHeading);
  }
}
