/*
 * Binds layout profile_v2_header, whose root is a MaterialCardView holding a FrameLayout, a
 * CircleImageView, a TextView and a CircularProgressIndicator. inflate builds the tree, optionally
 * adds it to a parent, and passes it to bind. bind resolves the four children in a fixed order and
 * either returns a binding with every field set or throws naming the first id it could not find.
 * The fields are final and set only in the private constructor, so a binding keeps pointing at the
 * views of the tree it was built from.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.ui.CircleImageView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProfileV2HeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout cardClickCatcher;

  @NonNull
  public final CircleImageView profileV2HeaderAvatar;

  @NonNull
  public final TextView profileV2HeaderName;

  @NonNull
  public final CircularProgressIndicator profileV2HeaderProgressBar;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ProfileV2HeaderBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout cardClickCatcher, @NonNull CircleImageView profileV2HeaderAvatar,
      @NonNull TextView profileV2HeaderName,
      @NonNull CircularProgressIndicator profileV2HeaderProgressBar) {
    this.rootView = rootView;
    this.cardClickCatcher = cardClickCatcher;
    this.profileV2HeaderAvatar = profileV2HeaderAvatar;
    this.profileV2HeaderName = profileV2HeaderName;
    this.profileV2HeaderProgressBar = profileV2HeaderProgressBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileV2HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileV2HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params that fit parent,
    // while the return value stays the card itself. bind relies on that, since it casts the root
    // to MaterialCardView.
    View root = inflater.inflate(R.layout.profile_v2_header, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileV2HeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The checks run in a fixed order, and the first failure wins. If both the click catcher and
    // the name view are missing, only card_click_catcher appears in the message.
    missingId: {
      id = R.id.card_click_catcher;
      FrameLayout cardClickCatcher = ViewBindings.findChildViewById(rootView, id);
      if (cardClickCatcher == null) {
        break missingId;
      }

      id = R.id.profile_v2_header_avatar;
      // The assignment casts the found view to CircleImageView, so a view with this id but another
      // class throws ClassCastException instead of leaving the field null.
      CircleImageView profileV2HeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileV2HeaderAvatar == null) {
        break missingId;
      }

      id = R.id.profile_v2_header_name;
      TextView profileV2HeaderName = ViewBindings.findChildViewById(rootView, id);
      if (profileV2HeaderName == null) {
        break missingId;
      }

      id = R.id.profile_v2_header_progress_bar;
      CircularProgressIndicator profileV2HeaderProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (profileV2HeaderProgressBar == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws.
      return new ProfileV2HeaderBinding((MaterialCardView) rootView, cardClickCatcher,
          profileV2HeaderAvatar, profileV2HeaderName, profileV2HeaderProgressBar);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
