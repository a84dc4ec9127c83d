/*
 * Gives typed access to the views of the edit_profile_script_dialog layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds four required views beneath the root
 * in a fixed order and stores them, with the root, in one instance whose fields never change. If a
 * view is missing, the lookups stop and a NullPointerException names that view's id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class EditProfileScriptDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CircularProgressIndicator fragmentEditProfileScriptProgress;

  @NonNull
  public final FrameLayout fragmentFormInstanceContent;

  private EditProfileScriptDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
      @NonNull CircularProgressIndicator fragmentEditProfileScriptProgress,
      @NonNull FrameLayout fragmentFormInstanceContent) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.fragmentEditProfileScriptProgress = fragmentEditProfileScriptProgress;
    this.fragmentFormInstanceContent = fragmentFormInstanceContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileScriptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileScriptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout parameters for the root, and
    // attaching is done by the addView below. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.edit_profile_script_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileScriptDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it searches, so after a break id holds the first view not found.
    // For example, if content_frame is found but coordinator is not, the message names the
    // coordinator id and the last two views are never searched.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fragment_edit_profile_script_progress;
      CircularProgressIndicator fragmentEditProfileScriptProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditProfileScriptProgress == null) {
        break missingId;
      }

      id = R.id.fragment_form_instance_content;
      FrameLayout fragmentFormInstanceContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFormInstanceContent == null) {
        break missingId;
      }

      return new EditProfileScriptDialogBinding((LinearLayout) rootView, contentFrame, coordinator,
          fragmentEditProfileScriptProgress, fragmentFormInstanceContent);
    }
    // getResourceName turns the number into the full name in package:type/entry form, so the
    // message reads as the layout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
