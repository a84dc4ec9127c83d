/*
 * Binds the fragment_uploads_document_type layout to typed fields: a list, an empty-state caption,
 * a progress indicator and the root frame. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each required child by id and builds the immutable holder, so callers
 * reach views through these final fields instead of repeated lookups. A missing child makes bind
 * throw a NullPointerException that names the first id it could not find.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentUploadsDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView activityDocumentTypeList;

  @NonNull
  public final CaptionView documentTypeEmpty;

  @NonNull
  public final CircularProgressIndicator documentTypeProgressBar;

  /**
   * Same object as rootView, because the layout's root carries this id; bind gets it by casting
   * the root, not by a child lookup.
   */
  @NonNull
  public final FrameLayout fragmentUploadsDocumentTypeContainer;

  /**
   * Private, so an instance comes only from bind, after every child lookup has succeeded.
   */
  private FragmentUploadsDocumentTypeBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView activityDocumentTypeList, @NonNull CaptionView documentTypeEmpty,
      @NonNull CircularProgressIndicator documentTypeProgressBar,
      @NonNull FrameLayout fragmentUploadsDocumentTypeContainer) {
    this.rootView = rootView;
    this.activityDocumentTypeList = activityDocumentTypeList;
    this.documentTypeEmpty = documentTypeEmpty;
    this.documentTypeProgressBar = documentTypeProgressBar;
    this.fragmentUploadsDocumentTypeContainer = fragmentUploadsDocumentTypeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadsDocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadsDocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the next step so it happens only on request. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_uploads_document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadsDocumentTypeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.activity_document_type_list;
      RecyclerView activityDocumentTypeList = ViewBindings.findChildViewById(rootView, id);
      if (activityDocumentTypeList == null) {
        break missingId;
      }

      id = R.id.document_type_empty;
      CaptionView documentTypeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeEmpty == null) {
        break missingId;
      }

      id = R.id.document_type_progress_bar;
      CircularProgressIndicator documentTypeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeProgressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even after all three
      // lookups succeed.
      FrameLayout fragmentUploadsDocumentTypeContainer = (FrameLayout) rootView;

      return new FragmentUploadsDocumentTypeBinding((FrameLayout) rootView,
          activityDocumentTypeList, documentTypeEmpty, documentTypeProgressBar,
          fragmentUploadsDocumentTypeContainer);
    }
    // Reached only through a break, so id still holds the id of the first missing view;
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
