/*
 * Binds the message_item_header layout: a RelativeLayout root with a header and subheader text, a
 * leading icon and an overflow button. inflate creates the tree, optionally adds it to a parent,
 * and passes it to bind. bind finds the four children by id, takes the root itself as the header
 * layout, and throws a NullPointerException naming the first missing id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.OverflowButton;

public final class MessageItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageHeader;

  /**
   * Same object as rootView, so this field and getRoot() return one view.
   */
  @NonNull
  public final RelativeLayout messageHeaderLayout;

  @NonNull
  public final ImageView messageLeadingIcon;

  @NonNull
  public final OverflowButton messageOverflow;

  @NonNull
  public final TextView messageSubheader;

  private MessageItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageHeader, @NonNull RelativeLayout messageHeaderLayout,
      @NonNull ImageView messageLeadingIcon, @NonNull OverflowButton messageOverflow,
      @NonNull TextView messageSubheader) {
    this.rootView = rootView;
    this.messageHeader = messageHeader;
    this.messageHeaderLayout = messageHeaderLayout;
    this.messageLeadingIcon = messageLeadingIcon;
    this.messageOverflow = messageOverflow;
    this.messageSubheader = messageSubheader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemHeaderBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.message_header;
      TextView messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      // Taken by casting the root between lookups; a root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout messageHeaderLayout = (RelativeLayout) rootView;

      id = R.id.message_leading_icon;
      ImageView messageLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageLeadingIcon == null) {
        break missingId;
      }

      id = R.id.message_overflow;
      OverflowButton messageOverflow = ViewBindings.findChildViewById(rootView, id);
      if (messageOverflow == null) {
        break missingId;
      }

      id = R.id.message_subheader;
      TextView messageSubheader = ViewBindings.findChildViewById(rootView, id);
      if (messageSubheader == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; the earlier cast has already ensured it
      // is a RelativeLayout.
      return new MessageItemHeaderBinding((RelativeLayout) rootView, messageHeader,
          messageHeaderLayout, messageLeadingIcon, messageOverflow, messageSubheader);
    }
    // Names only the first missing view, e.g. message_leading_icon when both the icon and the
    // overflow button are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
