/*
 * Gives typed access to the views of the fragment_chat_initial_message layout. The inflate
 * overloads create the tree, and bind finds six views in order below the root. It reuses the root
 * as the message-fragment field and wraps the toolbar view in its own AppBarBinding. The first
 * view not found stops bind with a NullPointerException that names its id.
 */
package com.lanbedex.citizenframeworklib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.chats.newchat.NewChatMessageField;
import com.lanbedex.dm.framework.databinding.AppBarBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentChatInitialMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView newChatHelpCard;

  @NonNull
  public final ImageView newChatHintClose;

  @NonNull
  public final TextView newChatHintText;

  @NonNull
  public final NewChatMessageField newChatMessageField;

  /**
   * The same object as the root; it is never searched for, because the lookup helper only looks
   * below the root.
   */
  @NonNull
  public final ConstraintLayout newChatMessageFragment;

  @NonNull
  public final CircularProgressIndicator newChatProgress;

  /**
   * This field holds the AppBarBinding built from the toolbar view, not the view itself, so the
   * toolbar's children are reached through it.
   */
  @NonNull
  public final AppBarBinding newChatToolbar;

  private FragmentChatInitialMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView newChatHelpCard, @NonNull ImageView newChatHintClose,
      @NonNull TextView newChatHintText, @NonNull NewChatMessageField newChatMessageField,
      @NonNull ConstraintLayout newChatMessageFragment,
      @NonNull CircularProgressIndicator newChatProgress, @NonNull AppBarBinding newChatToolbar) {
    this.rootView = rootView;
    this.newChatHelpCard = newChatHelpCard;
    this.newChatHintClose = newChatHintClose;
    this.newChatHintText = newChatHintText;
    this.newChatMessageField = newChatMessageField;
    this.newChatMessageFragment = newChatMessageFragment;
    this.newChatProgress = newChatProgress;
    this.newChatToolbar = newChatToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatInitialMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatInitialMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; it is attached by addView when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_chat_initial_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatInitialMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.new_chat_help_card;
      MaterialCardView newChatHelpCard = ViewBindings.findChildViewById(rootView, id);
      if (newChatHelpCard == null) {
        break missingId;
      }

      id = R.id.new_chat_hint_close;
      ImageView newChatHintClose = ViewBindings.findChildViewById(rootView, id);
      if (newChatHintClose == null) {
        break missingId;
      }

      id = R.id.new_chat_hint_text;
      TextView newChatHintText = ViewBindings.findChildViewById(rootView, id);
      if (newChatHintText == null) {
        break missingId;
      }

      id = R.id.new_chat_message_field;
      NewChatMessageField newChatMessageField = ViewBindings.findChildViewById(rootView, id);
      if (newChatMessageField == null) {
        break missingId;
      }

      // The cast runs after four successful lookups. A root of the wrong type can only reach this
      // point as a ViewGroup, and it fails here with ClassCastException.
      ConstraintLayout newChatMessageFragment = (ConstraintLayout) rootView;

      id = R.id.new_chat_progress;
      CircularProgressIndicator newChatProgress = ViewBindings.findChildViewById(rootView, id);
      if (newChatProgress == null) {
        break missingId;
      }

      // The toolbar is found as a plain View because only its id is known here; its typed children
      // come from AppBarBinding.bind.
      id = R.id.new_chat_toolbar;
      View newChatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newChatToolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view exists, so a missing toolbar is reported by the id check
      // above and not inside this call.
      AppBarBinding binding_newChatToolbar = AppBarBinding.bind(newChatToolbar);

      // The root is passed twice: once as the binding root and once as newChatMessageFragment.
      return new FragmentChatInitialMessageBinding((ConstraintLayout) rootView, newChatHelpCard,
          newChatHintClose, newChatHintText, newChatMessageField, newChatMessageFragment,
          newChatProgress, binding_newChatToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
