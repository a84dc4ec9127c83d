/*
 * Holds typed references to a form-type header: its LinearLayout root, a FrameLayout content
 * container, an InsetMaterialDivider and a text view. Callers can inflate it detached or attached
 * through the inflate overloads, both of which go through bind. bind can also wrap a view that was
 * already inflated. Lookups run in a fixed order and stop at the first missing child, whose
 * resource name goes into the thrown NullPointerException.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.dividers.InsetMaterialDivider;
import com.lanbedex.dm.framework.R;

public final class FormTypeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView and getRoot(); kept as its own field alongside the children.
   */
  @NonNull
  public final LinearLayout formTypeHeaderRoot;

  /**
   * The binding only holds this container; filling it is left to callers.
   */
  @NonNull
  public final FrameLayout rowFormTypeContent;

  @NonNull
  public final InsetMaterialDivider rowFormTypeDivider;

  @NonNull
  public final TextView rowFormTypeText;

  private FormTypeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout formTypeHeaderRoot, @NonNull FrameLayout rowFormTypeContent,
      @NonNull InsetMaterialDivider rowFormTypeDivider, @NonNull TextView rowFormTypeText) {
    this.rootView = rootView;
    this.formTypeHeaderRoot = formTypeHeaderRoot;
    this.rowFormTypeContent = rowFormTypeContent;
    this.rowFormTypeDivider = rowFormTypeDivider;
    this.rowFormTypeText = rowFormTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTypeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTypeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters only; with attachToParent true, a null parent fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.form_type_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTypeHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id names the current lookup so a break reports it; e.g. when the divider is absent the
    // message ends in ':id/row_form_type_divider' and row_form_type_text is not searched for.
    missingId: {
      id = R.id.row_form_type_content;
      FrameLayout rowFormTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeContent == null) {
        break missingId;
      }

      id = R.id.row_form_type_divider;
      InsetMaterialDivider rowFormTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeDivider == null) {
        break missingId;
      }

      id = R.id.row_form_type_text;
      TextView rowFormTypeText = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeText == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root of the wrong type gives
      // ClassCastException rather than the missing-ID message.
      LinearLayout formTypeHeaderRoot = (LinearLayout) rootView;

      return new FormTypeHeaderBinding((LinearLayout) rootView, formTypeHeaderRoot,
          rowFormTypeContent, rowFormTypeDivider, rowFormTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
