/*
 * Holds the heading of the walkthrough_welcome layout under its LinearLayout root. inflate builds
 * the layout and passes it to bind, which looks the heading up by ID and throws a
 * NullPointerException naming that ID when it is absent.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

/**
 * Binding for walkthrough_welcome, the first walkthrough page, with a LinearLayout root.
 */
public final class WalkthroughWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView walkthroughWelcomeHeading;

  private WalkthroughWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView walkthroughWelcomeHeading) {
    this.rootView = rootView;
    this.walkthroughWelcomeHeading = walkthroughWelcomeHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkthroughWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkthroughWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; attaching, if asked, happens next.
    View root = inflater.inflate(R.layout.walkthrough_welcome, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkthroughWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below; with one view, id is always the heading's ID
    // there.
    missingId: {
      id = R.id.walkthrough_welcome_heading;
      TextView walkthroughWelcomeHeading = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughWelcomeHeading == null) {
        break missingId;
      }

      return new WalkthroughWelcomeBinding((LinearLayout) rootView, walkthroughWelcomeHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
