/*
 * Fills the profile list header. It shows the user's name, loads the profile image into the avatar
 * with the progress bar, and forwards taps on the card click area to the callback given at
 * construction. It also makes screen readers announce that click area as a button, labelled with
 * the name and an edit-photo hint.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.lanbedex.dm.core.ui.CircleImageView

class ProfileV2HeaderViewHolder(
    view: View,
    private val onCardClick: () -> Unit
) : RecyclerView.ViewHolder(view) {

    private val cardClickCatcher: View = view.findViewById(R.id.card_click_catcher)
    private val avatar: CircleImageView = view.findViewById(R.id.profile_v2_header_avatar)
    private val progressBar: ProgressBar = view.findViewById(R.id.profile_v2_header_progress_bar)
    private val name: TextView = view.findViewById(R.id.profile_v2_header_name)

    fun bind(username: String) {
        name.text = username
        // The listener and the accessibility delegate are set again on each bind, replacing those
        // from any earlier bind, so the announced name matches the text shown.
        cardClickCatcher.setOnClickListener { onCardClick() }
        SelfServiceImageUtil.showProfileImage(
            avatar,
            true,
            progressBar,
            true,
            null,
            SelfServiceFileCacheUtil.getInstance()
        )

        ViewCompat.setAccessibilityDelegate(
            cardClickCatcher,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Reported as a Button so accessibility services present the catcher view as
                    // an actionable control rather than a plain view.
                    info.className = Button::class.java.name
                    info.contentDescription =
                        "$username, ${itemView.context.getString(R.string.content_description_edit_profile_photo)}"
                }
            })
    }

}
