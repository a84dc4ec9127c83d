/*
 * Binds layout row_document_type: a ConstraintLayout root holding a MaterialButton and a TextView.
 * inflate builds the tree and passes it to bind. bind checks the button and then the text view,
 * and returns only when both exist; otherwise it throws naming the first id that was missing.
 * getRoot returns the ConstraintLayout for the caller to display.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;

public final class RowDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton rowDocumentTypeInfo;

  @NonNull
  public final TextView rowDocumentTypeName;

  /**
   * Reached from bind only, with both children already verified non-null.
   */
  private RowDocumentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton rowDocumentTypeInfo, @NonNull TextView rowDocumentTypeName) {
    this.rootView = rootView;
    this.rowDocumentTypeInfo = rowDocumentTypeInfo;
    this.rowDocumentTypeName = rowDocumentTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the layout params, but attachToRoot is false so the ConstraintLayout root, not
    // parent, is returned to bind.
    View root = inflater.inflate(R.layout.row_document_type, parent, false);
    if (attachToParent) {
      // parent must not be null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDocumentTypeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The info button is checked before the name. When both are missing, row_document_type_info is
    // reported.
    missingId: {
      id = R.id.row_document_type_info;
      // The assignment casts to MaterialButton, so a view of another class under this id throws
      // ClassCastException.
      MaterialButton rowDocumentTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (rowDocumentTypeInfo == null) {
        break missingId;
      }

      id = R.id.row_document_type_name;
      TextView rowDocumentTypeName = ViewBindings.findChildViewById(rootView, id);
      if (rowDocumentTypeName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new RowDocumentTypeBinding((ConstraintLayout) rootView, rowDocumentTypeInfo,
          rowDocumentTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
