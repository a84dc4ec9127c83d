/*
 * Inflates the informational layout into a caller-supplied parent, then finds the message TextView
 * and the MaxHeightScrollView under that parent, and fails at once if either is absent. inflate
 * adds the layout's views to the parent and passes the parent itself to bind, so the binding's
 * root is the caller's container rather than a new view. bind sets the id it is about to look for
 * before each lookup.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.MaxHeightScrollView;

public final class InformationalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView informationalMessage;

  @NonNull
  public final MaxHeightScrollView informationalScrollview;

  private InformationalBinding(@NonNull View rootView, @NonNull TextView informationalMessage,
      @NonNull MaxHeightScrollView informationalScrollview) {
    this.rootView = rootView;
    this.informationalMessage = informationalMessage;
    this.informationalScrollview = informationalScrollview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        if (parent == null) {
          throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the inflated views to it. That
        // is why the parent, and not the inflate result, is the view that gets bound.
        inflater.inflate(R.layout.informational, parent);
        return bind(parent);
  }

  @NonNull
  public static InformationalBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break id holds the first view that was
    // not found. For example, if the message is present but the scroll view is missing, the
    // exception names the informational_scrollview resource.
    missingId:
    {
      id = R.id.informational_message;
      TextView informationalMessage = ViewBindings.findChildViewById(rootView, id);
      if (informationalMessage == null) {
        break missingId;
      }

      id = R.id.informational_scrollview;
      MaxHeightScrollView informationalScrollview = ViewBindings.findChildViewById(rootView, id);
      if (informationalScrollview == null) {
        break missingId;
      }

      return new InformationalBinding((View) rootView, informationalMessage, informationalScrollview
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
