/*
 * Inflates the dynamic_screen_supporting content directly into a required parent and binds its one
 * supporting TextView. The binding's root is that parent, kept as a plain View, so the layout adds
 * content to an existing container instead of producing a standalone root. bind can also be used
 * on any view that already holds the supporting text.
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

public final class DynamicScreenSupportingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rowDynamicDetailsFormSupporting;

  private DynamicScreenSupportingBinding(@NonNull View rootView,
      @NonNull TextView rowDynamicDetailsFormSupporting) {
    this.rootView = rootView;
    this.rowDynamicDetailsFormSupporting = rowDynamicDetailsFormSupporting;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicScreenSupportingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the content has to be attached to something.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate attaches the content and returns parent, so its
    // result is discarded and parent is bound instead.
    inflater.inflate(R.layout.dynamic_screen_supporting, parent);
    // Looking up the child under parent means the first view with this id anywhere under parent is
    // bound, which may be an older one if parent already held the same layout.
    return bind(parent);
  }

  @NonNull
  public static DynamicScreenSupportingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.row_dynamic_details_form_supporting;
      TextView rowDynamicDetailsFormSupporting = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormSupporting == null) {
        break missingId;
      }

      // The uncast parent becomes the root, so getRoot returns the container that was passed in,
      // not the inflated content.
      return new DynamicScreenSupportingBinding(rootView, rowDynamicDetailsFormSupporting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
