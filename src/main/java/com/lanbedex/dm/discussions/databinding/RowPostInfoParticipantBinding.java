/*
 * Binds the row_post_info_participant layout, a row showing a participant's avatar, name, role and
 * seen date and time. The inflate overloads create the row, optionally add it to a parent, and
 * pass the root to bind. bind resolves the four children in order and only then constructs the
 * binding.
 */
package com.lanbedex.dm.discussions.databinding;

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

import com.lanbedex.dm.discussions.R;

/**
 * The {@link RowPostInfoParticipantBinding} class based on the row_post_info_participant.xml layout
 * file.
 *
 */
public final class RowPostInfoParticipantBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so this layout's root must be of that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView participantAvatar;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView participantRole;

  @NonNull
  public final TextView participantSeenDateTime;

  private RowPostInfoParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView participantAvatar, @NonNull TextView participantName,
      @NonNull TextView participantRole, @NonNull TextView participantSeenDateTime) {
    this.rootView = rootView;
    this.participantAvatar = participantAvatar;
    this.participantName = participantName;
    this.participantRole = participantRole;
    this.participantSeenDateTime = participantSeenDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPostInfoParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPostInfoParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches here, so attaching happens
    // once, through addView, and only when asked; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.row_post_info_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPostInfoParticipantBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the ID just tried, so the exception below names
    // the first absent child, e.g. participant_role when the avatar and name were found.
    missingId: {
      id = R.id.participant_avatar;
      ImageView participantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (participantAvatar == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.participant_role;
      TextView participantRole = ViewBindings.findChildViewById(rootView, id);
      if (participantRole == null) {
        break missingId;
      }

      id = R.id.participant_seen_date_time;
      TextView participantSeenDateTime = ViewBindings.findChildViewById(rootView, id);
      if (participantSeenDateTime == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout for the
      // cast to pass.
      return new RowPostInfoParticipantBinding((ConstraintLayout) rootView, participantAvatar,
          participantName, participantRole, participantSeenDateTime);
    }
    // Shared error path, converting the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
