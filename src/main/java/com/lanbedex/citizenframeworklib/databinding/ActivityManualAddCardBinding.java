/*
 * Wraps the manual card entry screen's views in typed fields. bind uses the root itself as the
 * content layout. It then finds the included app bar, a delete button and a form container beneath
 * it, and throws a NullPointerException naming the first missing id. The inflate methods load
 * R.layout.activity_manual_add_card and then call bind, so both paths end in the same checks.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.databinding.AppBarBinding;

public final class ActivityManualAddCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityManualAddCardContent;

  /**
   * Holds a nested binding for the included app bar rather than a raw view, so the app bar's own
   * children are reached through this object.
   */
  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final Button deleteCardButton;

  @NonNull
  public final LinearLayout formView;

  /**
   * The root arrives twice, as rootView and as activityManualAddCardContent; both refer to the
   * same object.
   */
  private ActivityManualAddCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityManualAddCardContent,
      @NonNull AppBarBinding appBarLayout, @NonNull Button deleteCardButton,
      @NonNull LinearLayout formView) {
    this.rootView = rootView;
    this.activityManualAddCardContent = activityManualAddCardContent;
    this.appBarLayout = appBarLayout;
    this.deleteCardButton = deleteCardButton;
    this.formView = formView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the check below, so
    // inflate returns the root rather than the parent.
    View root = inflater.inflate(R.layout.activity_manual_add_card, parent, false);
    if (attachToParent) {
      // A true attachToParent assumes a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualAddCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the id of the first missing one is reported below.
    RelativeLayout activityManualAddCardContent = (RelativeLayout) rootView;

    int id;
    // Each lookup first sets id, so a break carries the failing id out to the throw.
    missingId: {
      id = R.id.app_bar_layout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The found view is wrapped right away, before the later lookups, so the field stores the
      // nested binding and not the raw view.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.delete_card_button;
      Button deleteCardButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCardButton == null) {
        break missingId;
      }

      id = R.id.form_view;
      LinearLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      // Reached only when the app bar, button and form container were all found.
      return new ActivityManualAddCardBinding((RelativeLayout) rootView,
          activityManualAddCardContent, binding_appBarLayout, deleteCardButton, formView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the app bar and button are found but the form container is not, id is
    // R.id.form_view and the message names form_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
