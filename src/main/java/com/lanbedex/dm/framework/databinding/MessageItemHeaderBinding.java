/*
 * Builds a header row from the message_item_header layout. inflate creates the view detached and
 * can add it to a parent; bind then finds the icon, the header and subheader texts and the
 * OverflowButton below a RelativeLayout root. The root also serves as messageHeaderLayout, so that
 * field and getRoot return the same object. Lookups run in field order and stop at the first id
 * that cannot be found, which is reported by resource name in a NullPointerException.
 */
package com.lanbedex.dm.framework.databinding;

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

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.OverflowButton;

public final class MessageItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView messageHeader;

  @NonNull
  public final RelativeLayout messageHeaderLayout;

  @NonNull
  public final OverflowButton messageOverflow;

  @NonNull
  public final TextView messageSubheader;

  private MessageItemHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView messageHeader, @NonNull RelativeLayout messageHeaderLayout,
      @NonNull OverflowButton messageOverflow, @NonNull TextView messageSubheader) {
    this.rootView = rootView;
    this.icon = icon;
    this.messageHeader = messageHeader;
    this.messageHeaderLayout = messageHeaderLayout;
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
    // Passes a null parent and no attach, so no layout params from a parent are applied and the
    // caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so root is always the inflated view itself. If true
    // were passed, the inflater would return the parent instead, and bind would search the wrong
    // root.
    View root = inflater.inflate(R.layout.message_item_header, parent, false);
    // Attaching requires a non-null parent. Layout params generated from that parent during
    // inflation stay on root when it is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message_header;
      TextView messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      // No lookup happens here because the header layout is the root itself. id therefore still
      // holds message_header, and a later miss reports its own id.
      RelativeLayout messageHeaderLayout = (RelativeLayout) rootView;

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

      // Both casts assume the layout's top element is a RelativeLayout. Any other root type fails
      // with a ClassCastException rather than the missing-id error.
      return new MessageItemHeaderBinding((RelativeLayout) rootView, icon, messageHeader,
          messageHeaderLayout, messageOverflow, messageSubheader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
