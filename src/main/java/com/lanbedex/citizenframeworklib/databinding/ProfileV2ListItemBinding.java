/*
 * Binds layout profile_v2_list_item: a LinearLayout root and two TextView children. inflate
 * produces the tree and passes it to bind. bind finds both children by id, in order, and returns a
 * binding only when both exist; otherwise it throws with the name of the first missing id. getRoot
 * exposes the root so the caller can place it.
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

public final class ProfileV2ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileSummary;

  @NonNull
  public final TextView profileType;

  /**
   * Only bind calls this, and only once both views are known to be non-null.
   */
  private ProfileV2ListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileSummary, @NonNull TextView profileType) {
    this.rootView = rootView;
    this.profileSummary = profileSummary;
    this.profileType = profileType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileV2ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileV2ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params while the
    // returned view stays this layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.profile_v2_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileV2ListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // profile_summary is checked before profile_type. When both are missing, the summary id is the
    // one named.
    missingId: {
      id = R.id.profile_summary;
      TextView profileSummary = ViewBindings.findChildViewById(rootView, id);
      if (profileSummary == null) {
        break missingId;
      }

      id = R.id.profile_type;
      TextView profileType = ViewBindings.findChildViewById(rootView, id);
      if (profileType == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ProfileV2ListItemBinding((LinearLayout) rootView, profileSummary, profileType);
    }
    // Uses the resource name rather than the raw integer so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
