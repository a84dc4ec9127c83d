/*
 * Binds the navigation_drawer_header layout: a LinearLayout root holding an avatar, a primary text
 * and a progress indicator. Both inflate overloads produce the tree and pass it to bind. bind
 * treats the root as the header view and looks up the other three by id, throwing a
 * NullPointerException with the first missing id's resource name.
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
import com.lanbedex.dm.core.ui.CircleImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class NavigationDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the root is the header, so it is obtained by a cast, not a lookup.
   */
  @NonNull
  public final LinearLayout navigationHeader;

  @NonNull
  public final CircleImageView navigationHeaderAvatar;

  @NonNull
  public final TextView navigationHeaderPrimaryText;

  @NonNull
  public final CircularProgressIndicator navigationHeaderProgress;

  private NavigationDrawerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navigationHeader, @NonNull CircleImageView navigationHeaderAvatar,
      @NonNull TextView navigationHeaderPrimaryText,
      @NonNull CircularProgressIndicator navigationHeaderProgress) {
    this.rootView = rootView;
    this.navigationHeader = navigationHeader;
    this.navigationHeaderAvatar = navigationHeaderAvatar;
    this.navigationHeaderPrimaryText = navigationHeaderPrimaryText;
    this.navigationHeaderProgress = navigationHeaderProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; callers that need it inside a container add getRoot() themselves or
    // use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent only shapes layout params; the following addView
    // attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerHeaderBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The cast runs first, so a root of another type throws ClassCastException before any child
      // is looked up.
      LinearLayout navigationHeader = (LinearLayout) rootView;

      id = R.id.navigation_header_avatar;
      CircleImageView navigationHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.navigation_header_primary_text;
      TextView navigationHeaderPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderPrimaryText == null) {
        break missingId;
      }

      id = R.id.navigation_header_progress;
      CircularProgressIndicator navigationHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field of the holder is non-null.
      return new NavigationDrawerHeaderBinding((LinearLayout) rootView, navigationHeader,
          navigationHeaderAvatar, navigationHeaderPrimaryText, navigationHeaderProgress);
    }
    // The break leaves id at the failed lookup's value, e.g. navigation_header_progress when only
    // the progress indicator is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
