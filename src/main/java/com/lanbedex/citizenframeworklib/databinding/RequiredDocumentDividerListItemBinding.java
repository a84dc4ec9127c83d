/*
 * Binds layout required_document_divider_list_item, a ConstraintLayout root with one
 * MaterialDivider child. inflate creates the tree and hands it to bind. bind returns a binding
 * only if the divider is found under the root, and otherwise throws naming its id. The single
 * child is stored in a final field beside the root.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.divider.MaterialDivider;

public final class RequiredDocumentDividerListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider requiredDocListDivider;

  /**
   * Called only by bind, after the divider lookup has succeeded.
   */
  private RequiredDocumentDividerListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider requiredDocListDivider) {
    this.rootView = rootView;
    this.requiredDocListDivider = requiredDocListDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequiredDocumentDividerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequiredDocumentDividerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching yields layout params suited to parent while keeping the
    // returned view as the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.required_document_divider_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequiredDocumentDividerListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.required_doc_list_divider;
      // A view with this id that is not a MaterialDivider fails the assignment cast rather than
      // returning null.
      MaterialDivider requiredDocListDivider = ViewBindings.findChildViewById(rootView, id);
      if (requiredDocListDivider == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout.
      return new RequiredDocumentDividerListItemBinding((ConstraintLayout) rootView,
          requiredDocListDivider);
    }
    // With only one lookup in the block, reaching this line always means the divider id was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
