/*
 * Binds the row_dynamic_details_form layout, whose root is a DynamicDataRow containing a
 * LinearLayout, an end icon, a circular image and a value text. Both inflate overloads create the
 * tree and pass it to bind. bind looks up the four children by id and casts the root to fill two
 * fields with the same object. Any missing child makes bind throw an exception that names its id.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.dynamicforms.DynamicDataRow;

@SuppressWarnings("all")
public final class RowDynamicDetailsFormBinding implements ViewBinding {
  /**
   * Its type is DynamicDataRow rather than a framework layout, so getRoot hands callers that type
   * directly.
   */
  @NonNull
  private final DynamicDataRow rootView;

  @NonNull
  public final LinearLayout rowDynamicDetailsFormContent;

  @NonNull
  public final ImageView rowDynamicDetailsFormEndIcon;

  @NonNull
  public final CircleImageView rowDynamicDetailsFormImage;

  /**
   * The same object as rootView: bind fills both from the one cast, so changes through either
   * reference affect the same view.
   */
  @NonNull
  public final DynamicDataRow rowDynamicDetailsFormRoot;

  @NonNull
  public final TextView rowDynamicDetailsFormValue;

  private RowDynamicDetailsFormBinding(@NonNull DynamicDataRow rootView,
      @NonNull LinearLayout rowDynamicDetailsFormContent,
      @NonNull ImageView rowDynamicDetailsFormEndIcon,
      @NonNull CircleImageView rowDynamicDetailsFormImage,
      @NonNull DynamicDataRow rowDynamicDetailsFormRoot,
      @NonNull TextView rowDynamicDetailsFormValue) {
    this.rootView = rootView;
    this.rowDynamicDetailsFormContent = rowDynamicDetailsFormContent;
    this.rowDynamicDetailsFormEndIcon = rowDynamicDetailsFormEndIcon;
    this.rowDynamicDetailsFormImage = rowDynamicDetailsFormImage;
    this.rowDynamicDetailsFormRoot = rowDynamicDetailsFormRoot;
    this.rowDynamicDetailsFormValue = rowDynamicDetailsFormValue;
  }

  @Override
  @NonNull
  public DynamicDataRow getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDynamicDetailsFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDynamicDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below; passing attachToParent true with a null parent makes
    // that call throw.
    View root = inflater.inflate(R.layout.row_dynamic_details_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDynamicDetailsFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The lookups run content, end icon, image, then value, with id set before each one so the
    // error path reports the first absent view.
    missingId: {
      id = R.id.row_dynamic_details_form_content;
      LinearLayout rowDynamicDetailsFormContent = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormContent == null) {
        break missingId;
      }

      id = R.id.row_dynamic_details_form_end_icon;
      ImageView rowDynamicDetailsFormEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormEndIcon == null) {
        break missingId;
      }

      id = R.id.row_dynamic_details_form_image;
      CircleImageView rowDynamicDetailsFormImage = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormImage == null) {
        break missingId;
      }

      // Taken by casting rootView instead of searching, because findChildViewById only looks among
      // descendants and would never match the root. A wrong root type throws ClassCastException
      // here, before the value lookup runs.
      DynamicDataRow rowDynamicDetailsFormRoot = (DynamicDataRow) rootView;

      id = R.id.row_dynamic_details_form_value;
      TextView rowDynamicDetailsFormValue = ViewBindings.findChildViewById(rootView, id);
      if (rowDynamicDetailsFormValue == null) {
        break missingId;
      }

      // Reached once every child is found; the root is passed twice, as rootView and as
      // rowDynamicDetailsFormRoot.
      return new RowDynamicDetailsFormBinding((DynamicDataRow) rootView,
          rowDynamicDetailsFormContent, rowDynamicDetailsFormEndIcon, rowDynamicDetailsFormImage,
          rowDynamicDetailsFormRoot, rowDynamicDetailsFormValue);
    }
    // Builds the message from the resource name of the id that failed, for example one ending in
    // row_dynamic_details_form_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
