/*
 * Binds the google_map_info_window layout: a RelativeLayout holding an address text, a circular
 * image and a name text. inflate builds the tree and passes its root to bind. bind requires all
 * three views, checks them in the order address, image, name, and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class GoogleMapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView name;

  private GoogleMapInfoWindowBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull CircleImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.address = address;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the root is added to it by addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.google_map_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapInfoWindowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.image;
      // Declared as CircleImageView, so a view with this id but another class fails with
      // ClassCastException rather than being reported as missing.
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a RelativeLayout throws ClassCastException even
      // after all three views are found.
      return new GoogleMapInfoWindowBinding((RelativeLayout) rootView, address, image, name);
    }
    // For example, if address is present but image is absent, id is R.id.image and name is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
