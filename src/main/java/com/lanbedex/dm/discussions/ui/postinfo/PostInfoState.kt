/*
 * Holds one loaded result: participants who have seen a post and those who have not.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import com.lanbedex.dm.discussions.data.PostInfoParticipant

data class PostInfoState(
    val readBy: List<PostInfoParticipant>,
    val notReadBy: List<PostInfoParticipant>
)
