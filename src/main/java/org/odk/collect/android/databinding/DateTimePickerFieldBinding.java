/*
 * Binds a LinearLayout-rooted layout that holds a date field and a time field, each inside its own
 * DMTextInputLayout container, and exposes all four views as final fields. inflate builds the view
 * tree and hands it to bind. bind looks up each child by ID in a fixed order and constructs the
 * binding only when all four are found, so a binding never carries a null field.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.dm.core.ui.DMEditText;

import org.odk.collect.android.R;
import org.odk.collect.android.views.DMTextInputLayout;

public final class DateTimePickerFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DMTextInputLayout datePickerContainer;

  @NonNull
  public final DMEditText datePickerField;

  @NonNull
  public final DMTextInputLayout timePickerContainer;

  @NonNull
  public final DMEditText timePickerField;

  private DateTimePickerFieldBinding(@NonNull LinearLayout rootView,
      @NonNull DMTextInputLayout datePickerContainer, @NonNull DMEditText datePickerField,
      @NonNull DMTextInputLayout timePickerContainer, @NonNull DMEditText timePickerField) {
    this.rootView = rootView;
    this.datePickerContainer = datePickerContainer;
    this.datePickerField = datePickerField;
    this.timePickerContainer = timePickerContainer;
    this.timePickerField = timePickerField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attach set to false lets the inflater size the root with the
    // parent's layout params without adding it, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.date_time_picker_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerFieldBinding bind(@NonNull View rootView) {
    // At each step id holds the ID of the lookup in progress, so after a failed lookup the code
    // below the labeled block knows which view was missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path, and
    // any lookups after the first missing view are never tried.
    missingId: {
      id = R.id.date_picker_container;
      DMTextInputLayout datePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (datePickerContainer == null) {
        break missingId;
      }

      id = R.id.date_picker_field;
      DMEditText datePickerField = ViewBindings.findChildViewById(rootView, id);
      if (datePickerField == null) {
        break missingId;
      }

      id = R.id.time_picker_container;
      DMTextInputLayout timePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timePickerContainer == null) {
        break missingId;
      }

      id = R.id.time_picker_field;
      DMEditText timePickerField = ViewBindings.findChildViewById(rootView, id);
      if (timePickerField == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view message.
      return new DateTimePickerFieldBinding((LinearLayout) rootView, datePickerContainer,
          datePickerField, timePickerContainer, timePickerField);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so a missing time
    // field gives a message ending in id/time_picker_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
