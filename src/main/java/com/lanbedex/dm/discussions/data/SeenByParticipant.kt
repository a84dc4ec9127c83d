/*
 * Pairs a participant's username with a text date-time of their seen moment.
 */
package com.lanbedex.dm.discussions.data

data class SeenByParticipant(
    val username: String,
    val seenDateTime: String
)
