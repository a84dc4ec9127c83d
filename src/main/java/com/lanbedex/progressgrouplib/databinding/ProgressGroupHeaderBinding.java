/*
 * Binds the progress_group_header layout, a MaterialCardView root with a summary TextView, to
 * typed fields. Either inflate builds the view tree and passes it to bind. bind looks up summary
 * and either returns the binding or throws a NullPointerException naming the absent view's
 * resource.
 */
package com.lanbedex.progressgrouplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.progressgrouplib.R;
import com.google.android.material.card.MaterialCardView;

public final class ProgressGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView summary;

  private ProgressGroupHeaderBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView summary) {
    this.rootView = rootView;
    this.summary = summary;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to resolve against and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the addView below does the
    // attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.progress_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressGroupHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means the lookup failed, and id still holds the resource that
    // was absent.
    missingId: {
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a MaterialCardView; any other root throws
      // ClassCastException.
      return new ProgressGroupHeaderBinding((MaterialCardView) rootView, summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
