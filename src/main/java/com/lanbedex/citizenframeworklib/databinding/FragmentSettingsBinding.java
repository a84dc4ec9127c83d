/*
 * Maps the settings layout onto typed fields: four material buttons, two material switches and
 * four linear layouts, all held by a scroll view root. The inflate overloads inflate the layout,
 * optionally add it to a parent, and pass its root to bind. bind checks the ten children one after
 * another in a fixed order and builds the binding only once all ten are present. An absent child
 * ends the lookup at that point and raises a NullPointerException naming its resource, so views
 * later in the order are never searched.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, unlike the child views, which are public final
   * fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton changePasswordButton;

  @NonNull
  public final LinearLayout changePasswordSection;

  @NonNull
  public final MaterialButton createPinButton;

  @NonNull
  public final MaterialButton editPinButton;

  @NonNull
  public final LinearLayout pinSection;

  @NonNull
  public final LinearLayout publishNoteSection;

  @NonNull
  public final MaterialSwitch publishNoteWarningSwitch;

  @NonNull
  public final LinearLayout quickInfoSection;

  @NonNull
  public final MaterialSwitch quickInfoSwitch;

  @NonNull
  public final MaterialButton removePinButton;

  /**
   * Private, so bind calls it with ten views it has checked for null, in the same order as the
   * fields are declared.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton changePasswordButton,
      @NonNull LinearLayout changePasswordSection, @NonNull MaterialButton createPinButton,
      @NonNull MaterialButton editPinButton, @NonNull LinearLayout pinSection,
      @NonNull LinearLayout publishNoteSection,
      @NonNull MaterialSwitch publishNoteWarningSwitch, @NonNull LinearLayout quickInfoSection,
      @NonNull MaterialSwitch quickInfoSwitch, @NonNull MaterialButton removePinButton) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.changePasswordSection = changePasswordSection;
    this.createPinButton = createPinButton;
    this.editPinButton = editPinButton;
    this.pinSection = pinSection;
    this.publishNoteSection = publishNoteSection;
    this.publishNoteWarningSwitch = publishNoteWarningSwitch;
    this.quickInfoSection = quickInfoSection;
    this.quickInfoSwitch = quickInfoSwitch;
    this.removePinButton = removePinButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root, which bind needs.
    // When attachToParent is true the view is added to parent here, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // The order of the checks decides which ID is reported. For example, with create_pin_button
    // and remove_pin_button both absent, the block stops at create_pin_button, the third check,
    // and only that name appears in the message.
    missingId: {
      id = R.id.change_password_button;
      MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.change_password_section;
      LinearLayout changePasswordSection = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSection == null) {
        break missingId;
      }

      id = R.id.create_pin_button;
      MaterialButton createPinButton = ViewBindings.findChildViewById(rootView, id);
      if (createPinButton == null) {
        break missingId;
      }

      id = R.id.edit_pin_button;
      MaterialButton editPinButton = ViewBindings.findChildViewById(rootView, id);
      if (editPinButton == null) {
        break missingId;
      }

      id = R.id.pin_section;
      LinearLayout pinSection = ViewBindings.findChildViewById(rootView, id);
      if (pinSection == null) {
        break missingId;
      }

      id = R.id.publish_note_section;
      LinearLayout publishNoteSection = ViewBindings.findChildViewById(rootView, id);
      if (publishNoteSection == null) {
        break missingId;
      }

      id = R.id.publish_note_warning_switch;
      MaterialSwitch publishNoteWarningSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publishNoteWarningSwitch == null) {
        break missingId;
      }

      id = R.id.quick_info_section;
      LinearLayout quickInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (quickInfoSection == null) {
        break missingId;
      }

      id = R.id.quick_info_switch;
      MaterialSwitch quickInfoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (quickInfoSwitch == null) {
        break missingId;
      }

      id = R.id.remove_pin_button;
      MaterialButton removePinButton = ViewBindings.findChildViewById(rootView, id);
      if (removePinButton == null) {
        break missingId;
      }

      // The ScrollView cast is done only after all ten lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as a missing-ID error.
      return new FragmentSettingsBinding((ScrollView) rootView, changePasswordButton,
          changePasswordSection, createPinButton, editPinButton, pinSection,
          publishNoteSection, publishNoteWarningSwitch, quickInfoSection, quickInfoSwitch,
          removePinButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, for example
    // package:id/pin_section, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
