/*
 * Describes a binary item: an ID, a type, an integer size and optional thumbnail data.
 */
package com.lanbedex.dm.discussions.data

data class JSONDiscussionBinary(
    val binaryID: String,
    val type: String,
    val size: Int,
    val thumbnailData: String?
)
