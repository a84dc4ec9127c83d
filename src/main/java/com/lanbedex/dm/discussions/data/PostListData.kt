/*
 * Holds one discussion post as shown in a list, including its attached binaries, and compares two
 * posts field by field to decide whether anything visible differs.
 */
package com.lanbedex.dm.discussions.data

data class PostListData(
    val postID: String,
    val message: String?,
    val timeStamp: String,
    val sentBy: String,
    val sentByCurrentUser: Boolean,
    val userColor: Int? = null,
    val seenByParticipants: Boolean = false,
    var showGenericThumbnailProgress: Boolean = false,
    var binaries: List<BinaryData> = emptyList()
) {
    /**
     * Ignores postID. The size check comes first because zip stops at the shorter list and would
     * otherwise miss extra binaries. Binaries are compared pairwise in order.
     */
    fun isContentEqualTo(other: PostListData): Boolean =
        message == other.message &&
        timeStamp == other.timeStamp &&
        sentBy == other.sentBy &&
        sentByCurrentUser == other.sentByCurrentUser &&
        userColor == other.userColor &&
        seenByParticipants == other.seenByParticipants &&
        showGenericThumbnailProgress == other.showGenericThumbnailProgress &&
        binaries.size == other.binaries.size &&
        binaries.zip(other.binaries).all { (thisBinary, otherBinary) -> thisBinary.isContentEqualTo(otherBinary) }
}
