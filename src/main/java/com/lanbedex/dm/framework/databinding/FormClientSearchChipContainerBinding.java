/*
 * Binds the form_client_search_chip_container layout: a LinearLayout root holding a chip
 * container, a DMEditText and its TextInputLayout. inflate always inflates detached, attaches on
 * request and then calls bind. bind finds the three children in order and throws if one is
 * missing, so a returned binding has all fields set.
 */
package com.lanbedex.dm.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.DMEditText;
import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FormClientSearchChipContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child separate from the root; bind requires it to exist but leaves it as found
   * in the layout.
   */
  @NonNull
  public final LinearLayout chipContainer;

  /**
   * Declared as DMEditText, so a view of another type under this id makes the typed lookup throw
   * ClassCastException rather than break out.
   */
  @NonNull
  public final DMEditText clientSearchText;

  @NonNull
  public final TextInputLayout clientSearchTextInput;

  private FormClientSearchChipContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chipContainer, @NonNull DMEditText clientSearchText,
      @NonNull TextInputLayout clientSearchTextInput) {
    this.rootView = rootView;
    this.chipContainer = chipContainer;
    this.clientSearchText = clientSearchText;
    this.clientSearchTextInput = clientSearchTextInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormClientSearchChipContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormClientSearchChipContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the LinearLayout root, which bind requires; the manual addView then
    // attaches it when asked.
    View root = inflater.inflate(R.layout.form_client_search_chip_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormClientSearchChipContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id records each lookup before it runs, so the error after the block names the first missing
    // view in the order chip container, search text, text input.
    missingId: {
      id = R.id.chip_container;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.client_search_text;
      DMEditText clientSearchText = ViewBindings.findChildViewById(rootView, id);
      if (clientSearchText == null) {
        break missingId;
      }

      id = R.id.client_search_text_input;
      TextInputLayout clientSearchTextInput = ViewBindings.findChildViewById(rootView, id);
      if (clientSearchTextInput == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all three children are found.
      return new FormClientSearchChipContainerBinding((LinearLayout) rootView, chipContainer,
          clientSearchText, clientSearchTextInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
