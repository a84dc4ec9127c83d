/*
 * Maps the offices layout onto typed fields: an OfficesCollapsibleList, an OfficeMapCarousel and a
 * circular progress indicator under a frame layout root. inflate builds the view tree and calls
 * bind, which is also the entry point for a view tree inflated elsewhere. bind fetches the three
 * children in a fixed order with ViewBindings.findChildViewById, which searches below the root. It
 * throws a NullPointerException naming the first ID that has no matching view.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesCollapsibleList;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentOfficesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OfficesCollapsibleList bottomSheet;

  @NonNull
  public final OfficeMapCarousel mapCarousel;

  @NonNull
  public final CircularProgressIndicator officeProgress;

  private FragmentOfficesBinding(@NonNull FrameLayout rootView,
      @NonNull OfficesCollapsibleList bottomSheet, @NonNull OfficeMapCarousel mapCarousel,
      @NonNull CircularProgressIndicator officeProgress) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.mapCarousel = mapCarousel;
    this.officeProgress = officeProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that bind received, typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfficesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_offices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfficesBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      // The lookup result is assigned to the declared type without a check. A view with this ID
      // but a different class therefore fails with ClassCastException rather than the missing-ID
      // error.
      OfficesCollapsibleList bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.map_carousel;
      OfficeMapCarousel mapCarousel = ViewBindings.findChildViewById(rootView, id);
      if (mapCarousel == null) {
        break missingId;
      }

      id = R.id.office_progress;
      CircularProgressIndicator officeProgress = ViewBindings.findChildViewById(rootView, id);
      if (officeProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root cast requires a
      // FrameLayout root.
      return new FragmentOfficesBinding((FrameLayout) rootView, bottomSheet, mapCarousel,
          officeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
