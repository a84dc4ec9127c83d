/*
 * Binds the welcome layout, whose root is a WelcomeView, to typed fields for its circular image,
 * progress image and two text views. Each inflate overload inflates the layout and hands its root
 * to bind. bind looks up the four children in a fixed order and throws on the first missing one,
 * naming its resource. Only when all four are found does it cast the root and build the holder.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.dm.core.ui.CircleImageView;

public final class WelcomeBinding implements ViewBinding {
  /**
   * Kept as WelcomeView rather than a generic View, so getRoot gives callers the concrete root
   * type without a cast.
   */
  @NonNull
  private final WelcomeView rootView;

  @NonNull
  public final CircleImageView welcomeImage;

  @NonNull
  public final ImageView welcomeProgress;

  @NonNull
  public final TextView welcomeStatus;

  @NonNull
  public final TextView welcomeText;

  private WelcomeBinding(@NonNull final WelcomeView rootView,
      @NonNull final CircleImageView welcomeImage, @NonNull final ImageView welcomeProgress,
      @NonNull final TextView welcomeStatus, @NonNull final TextView welcomeText) {
    this.rootView = rootView;
    this.welcomeImage = welcomeImage;
    this.welcomeProgress = welcomeProgress;
    this.welcomeStatus = welcomeStatus;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public WelcomeView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; with true it would return the
    // parent, which bind could not treat as a WelcomeView.
    final View root = inflater.inflate(R.layout.welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull final View rootView) {
    // The subtree lookup returns null when the ID is absent, and each check below turns that into
    // an exception carrying the resource name, such as the full name of welcome_image.
    final CircleImageView welcomeImage = ViewBindings.findChildViewById(rootView, R.id.welcome_image);
    if (welcomeImage == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.welcome_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Checks continue in this order, so with several views missing only the earliest one in the
    // sequence is reported.
    final ImageView welcomeProgress = ViewBindings.findChildViewById(rootView, R.id.welcome_progress);
    if (welcomeProgress == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.welcome_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView welcomeStatus = ViewBindings.findChildViewById(rootView, R.id.welcome_status);
    if (welcomeStatus == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.welcome_status);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final TextView welcomeText = ViewBindings.findChildViewById(rootView, R.id.welcome_text);
    if (welcomeText == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.welcome_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs only after all four children were found, and it throws ClassCastException if
    // the layout root is not a WelcomeView.
    return new WelcomeBinding((WelcomeView) rootView, welcomeImage, welcomeProgress,
        welcomeStatus, welcomeText);
  }
}
