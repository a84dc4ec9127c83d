/*
 * Holds typed references to a form-type row: its LinearLayout root, an information button, a star
 * image and a text view. The inflate overloads create the row detached unless attachToParent is
 * set, and they always finish in bind. bind resolves the three children in order and throws on the
 * first one that is missing. The root is exposed twice, as getRoot() and as formTypeRoot.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.framework.R;

public final class FormTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, set from the cast root in bind.
   */
  @NonNull
  public final LinearLayout formTypeRoot;

  @NonNull
  public final ImageButton rowFormTypeInformation;

  @NonNull
  public final ImageView rowFormTypeStar;

  @NonNull
  public final TextView rowFormTypeText;

  private FormTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout formTypeRoot,
      @NonNull ImageButton rowFormTypeInformation, @NonNull ImageView rowFormTypeStar,
      @NonNull TextView rowFormTypeText) {
    this.rootView = rootView;
    this.formTypeRoot = formTypeRoot;
    this.rowFormTypeInformation = rowFormTypeInformation;
    this.rowFormTypeStar = rowFormTypeStar;
    this.rowFormTypeText = rowFormTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false takes parent's layout parameters without adding the row;
    // the row is added by addView only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.form_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order information, star, text, and id is updated before each
    // lookup; e.g. a layout lacking the star gives 'Missing required view with ID:
    // <package>:id/row_form_type_star' and the text view is never looked up.
    missingId: {
      id = R.id.row_form_type_information;
      ImageButton rowFormTypeInformation = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeInformation == null) {
        break missingId;
      }

      id = R.id.row_form_type_star;
      ImageView rowFormTypeStar = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeStar == null) {
        break missingId;
      }

      id = R.id.row_form_type_text;
      TextView rowFormTypeText = ViewBindings.findChildViewById(rootView, id);
      if (rowFormTypeText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after all three
      // children were found.
      LinearLayout formTypeRoot = (LinearLayout) rootView;

      return new FormTypeBinding((LinearLayout) rootView, formTypeRoot, rowFormTypeInformation,
          rowFormTypeStar, rowFormTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
