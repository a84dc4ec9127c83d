/*
 * Holds the views of fragment_app_information under its LinearLayout root: two logos, a hide
 * switch, a text and a toolbar. Both inflate methods build the layout and pass it to bind. bind
 * finds each child by ID in turn and creates the binding only when all five exist; the first one
 * not found ends the search and is named in a NullPointerException. The private constructor sets
 * every final field once, so a binding always holds all its views.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;

/**
 * Binding for fragment_app_information, with a LinearLayout root.
 */
public final class FragmentAppInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appInformationBottomLogo;

  @NonNull
  public final SwitchCompat appInformationHideSwitch;

  @NonNull
  public final TextView appInformationText;

  @NonNull
  public final ImageView appInformationTopLogo;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAppInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appInformationBottomLogo,
      @NonNull SwitchCompat appInformationHideSwitch,
      @NonNull TextView appInformationText,
      @NonNull ImageView appInformationTopLogo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appInformationBottomLogo = appInformationBottomLogo;
    this.appInformationHideSwitch = appInformationHideSwitch;
    this.appInformationText = appInformationText;
    this.appInformationTopLogo = appInformationTopLogo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view, while the
    // parent still supplies its layout params; adding it afterwards attaches it.
    View root = inflater.inflate(R.layout.fragment_app_information, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppInformationBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_information_bottom_logo;
      ImageView appInformationBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInformationBottomLogo == null) {
        break missingId;
      }

      id = R.id.app_information_hide_switch;
      SwitchCompat appInformationHideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appInformationHideSwitch == null) {
        break missingId;
      }

      id = R.id.app_information_text;
      TextView appInformationText = ViewBindings.findChildViewById(rootView, id);
      if (appInformationText == null) {
        break missingId;
      }

      id = R.id.app_information_top_logo;
      ImageView appInformationTopLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInformationTopLogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // bind accepts only a LinearLayout rootView; any other throws ClassCastException here.
      return new FragmentAppInformationBinding((LinearLayout) rootView, appInformationBottomLogo, appInformationHideSwitch, appInformationText, appInformationTopLogo, toolbar);
    }
    // getResourceName gives the full package:id/name form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
