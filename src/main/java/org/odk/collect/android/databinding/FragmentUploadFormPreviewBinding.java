/*
 * Binds a ConstraintLayout preview screen made of an app bar, an index TextView, a FrameLayout
 * overlay, a ViewPager2 pager and a ProgressBar. bind resolves those five children by ID in that
 * order and passes them, with the cast root, to the private constructor, so every public field is
 * non-null once a binding exists. The first absent child ends the lookups and is named in the
 * thrown NullPointerException.
 */
package org.odk.collect.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import org.odk.collect.android.R;

public final class FragmentUploadFormPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever view class sits under this ID binds without a cast failure.
   */
  @NonNull
  public final View formPreviewAppBar;

  @NonNull
  public final TextView formPreviewIndex;

  @NonNull
  public final FrameLayout formPreviewOverlay;

  @NonNull
  public final ViewPager2 formPreviewPager;

  @NonNull
  public final ProgressBar formPreviewProgress;

  private FragmentUploadFormPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View formPreviewAppBar, @NonNull TextView formPreviewIndex,
      @NonNull FrameLayout formPreviewOverlay, @NonNull ViewPager2 formPreviewPager,
      @NonNull ProgressBar formPreviewProgress) {
    this.rootView = rootView;
    this.formPreviewAppBar = formPreviewAppBar;
    this.formPreviewIndex = formPreviewIndex;
    this.formPreviewOverlay = formPreviewOverlay;
    this.formPreviewPager = formPreviewPager;
    this.formPreviewProgress = formPreviewProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadFormPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes are dropped and the caller must
    // attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadFormPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attach set to false, and attaches only below when asked. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_upload_form_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadFormPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Example: with the first three children found and the pager absent, id is
    // R.id.form_preview_pager at the break, the progress bar is never searched for, and the
    // message names the pager.
    missingId: {
      id = R.id.form_preview_app_bar;
      View formPreviewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (formPreviewAppBar == null) {
        break missingId;
      }

      id = R.id.form_preview_index;
      TextView formPreviewIndex = ViewBindings.findChildViewById(rootView, id);
      if (formPreviewIndex == null) {
        break missingId;
      }

      id = R.id.form_preview_overlay;
      FrameLayout formPreviewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (formPreviewOverlay == null) {
        break missingId;
      }

      id = R.id.form_preview_pager;
      // The ViewPager2 type is enforced at this assignment, so a different view class under this
      // ID throws ClassCastException here.
      ViewPager2 formPreviewPager = ViewBindings.findChildViewById(rootView, id);
      if (formPreviewPager == null) {
        break missingId;
      }

      id = R.id.form_preview_progress;
      ProgressBar formPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (formPreviewProgress == null) {
        break missingId;
      }

      return new FragmentUploadFormPreviewBinding((ConstraintLayout) rootView, formPreviewAppBar,
          formPreviewIndex, formPreviewOverlay, formPreviewPager, formPreviewProgress);
    }
    // Converts the failing numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
