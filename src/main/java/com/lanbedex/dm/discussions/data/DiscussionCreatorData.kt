/*
 * Groups the person ID, role and user category as one creator record.
 */
package com.lanbedex.dm.discussions.data

data class DiscussionCreatorData(
    val personID: String,
    val role: String,
    val userCategory: String
)
