/*
 * Fills one participant row with the name, an optional role, an optional seen time and an avatar.
 * The avatar is loaded through AvatarImageLoader with the shared file cache. Rows use the middle
 * group drawable so they sit between the top and bottom caps.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.PostInfoParticipant
import com.lanbedex.dm.discussions.databinding.RowPostInfoParticipantBinding
import com.lanbedex.dm.framework.avatars.AvatarImageLoader
import com.lanbedex.dm.framework.avatars.AvatarImageSizeMedium
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

internal class DiscussionPostInfoParticipantViewHolder(
    private val binding: RowPostInfoParticipantBinding,
    private val fileCacheUtil: BaseFileCacheUtil
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(postInfoListData: PostInfoParticipant) {
        binding.root.background = ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.post_info_group_middle
        )

        binding.participantName.text = postInfoListData.displayName
        binding.participantRole.text = postInfoListData.role
        // Both visibilities are set on every bind, and to GONE so no space is kept. A recycled row
        // may still show the previous participant's role or time.
        binding.participantRole.visibility =
            if (TextValidator.isNullOrEmpty(postInfoListData.role)) View.GONE else View.VISIBLE
        binding.participantSeenDateTime.text = postInfoListData.seenDateTime
        binding.participantSeenDateTime.visibility =
            if (!TextValidator.isNullOrEmpty(postInfoListData.seenDateTime)) View.VISIBLE else View.GONE

        // The username serves as the avatar id, the same key the diff callback uses to match rows.
        binding.participantAvatar.setImageDrawable(
            AvatarImageLoader.loadImage(
                context = binding.root.context,
                id = postInfoListData.username,
                firstName = postInfoListData.firstName,
                lastName = postInfoListData.lastName,
                type = "",
                fileCacheUtil = fileCacheUtil,
                avatarImageSize = AvatarImageSizeMedium,
            )
        )
    }
}
