/*
 * Binds one row of the row_client_address_select layout, exposing an address, a name and a type
 * TextView plus a CircleImageView, all under a RelativeLayout root. inflate always has the
 * inflater return the row itself and adds it to a parent afterwards only on request, so bind
 * searches inside the row. bind looks up the four views in the order address, image, name, type
 * and builds the binding only when every lookup succeeds. On the first miss it throws a
 * NullPointerException carrying that view's resource name.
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

public final class RowClientAddressSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowClientAddressSelectAddress;

  @NonNull
  public final CircleImageView rowClientAddressSelectImage;

  @NonNull
  public final TextView rowClientAddressSelectName;

  @NonNull
  public final TextView rowClientAddressSelectType;

  private RowClientAddressSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rowClientAddressSelectAddress,
      @NonNull CircleImageView rowClientAddressSelectImage,
      @NonNull TextView rowClientAddressSelectName,
      @NonNull TextView rowClientAddressSelectType) {
    this.rootView = rootView;
    this.rowClientAddressSelectAddress = rowClientAddressSelectAddress;
    this.rowClientAddressSelectImage = rowClientAddressSelectImage;
    this.rowClientAddressSelectName = rowClientAddressSelectName;
    this.rowClientAddressSelectType = rowClientAddressSelectType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientAddressSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that neither takes a parent nor attaches. The returned root must be
    // added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientAddressSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because a true value would make the inflater return
    // parent, and bind would then search the parent instead of the row.
    View root = inflater.inflate(R.layout.row_client_address_select, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent. The row keeps the layout params created from parent
      // during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClientAddressSelectBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookup steps decides which id is reported. For example, with address and
    // image present but the name view missing, id is left at row_client_address_select_name and
    // the type view is never searched.
    missingId:
    {
      id = R.id.row_client_address_select_address;
      TextView rowClientAddressSelectAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddressSelectAddress == null) {
        break missingId;
      }

      id = R.id.row_client_address_select_image;
      CircleImageView rowClientAddressSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddressSelectImage == null) {
        break missingId;
      }

      id = R.id.row_client_address_select_name;
      TextView rowClientAddressSelectName = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddressSelectName == null) {
        break missingId;
      }

      id = R.id.row_client_address_select_type;
      TextView rowClientAddressSelectType = ViewBindings.findChildViewById(rootView, id);
      if (rowClientAddressSelectType == null) {
        break missingId;
      }

      // The rootView cast assumes a RelativeLayout top element; a different root type throws a
      // ClassCastException here.
      return new RowClientAddressSelectBinding((RelativeLayout) rootView,
          rowClientAddressSelectAddress, rowClientAddressSelectImage, rowClientAddressSelectName,
          rowClientAddressSelectType);
    }
    // Only the break path reaches this line. The resource name is looked up through rootView's
    // resources so the message shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
