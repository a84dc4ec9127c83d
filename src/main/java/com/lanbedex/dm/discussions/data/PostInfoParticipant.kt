package com.lanbedex.dm.discussions.data

/**
 * seenDateTime is declared in the body, so equals, hashCode and copy ignore it.
 */
data class PostInfoParticipant(
        val username: String,
        val firstName: String,
        val lastName: String,
        val displayName: String,
        val role: String?
) {

    // refers to last seen date time of a participant
        var seenDateTime: String? = null
}
