/*
 * Binds the image_with_name layout: a LinearLayout root with separate first-name and last-name
 * text views and a circular image. inflate builds the tree and passes its root to bind. bind finds
 * the three views among the root's descendants in the order first name, last name, image. The
 * binding is returned only when all three exist; otherwise a NullPointerException names the first
 * missing id.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;

public final class ImageWithNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allegationClientFirstName;

  @NonNull
  public final TextView allegationClientLastName;

  @NonNull
  public final CircleImageView clientAllegationImage;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ImageWithNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allegationClientFirstName, @NonNull TextView allegationClientLastName,
      @NonNull CircleImageView clientAllegationImage) {
    this.rootView = rootView;
    this.allegationClientFirstName = allegationClientFirstName;
    this.allegationClientLastName = allegationClientLastName;
    this.clientAllegationImage = clientAllegationImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWithNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageWithNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below and never by the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.image_with_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWithNameBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.allegation_client_first_name;
      TextView allegationClientFirstName = ViewBindings.findChildViewById(rootView, id);
      if (allegationClientFirstName == null) {
        break missingId;
      }

      id = R.id.allegation_client_last_name;
      TextView allegationClientLastName = ViewBindings.findChildViewById(rootView, id);
      if (allegationClientLastName == null) {
        break missingId;
      }

      id = R.id.client_allegation_image;
      CircleImageView clientAllegationImage = ViewBindings.findChildViewById(rootView, id);
      if (clientAllegationImage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ImageWithNameBinding((LinearLayout) rootView, allegationClientFirstName,
          allegationClientLastName, clientAllegationImage);
    }
    // For example, if both name views are present but client_allegation_image is absent, id ends
    // as R.id.client_allegation_image, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
