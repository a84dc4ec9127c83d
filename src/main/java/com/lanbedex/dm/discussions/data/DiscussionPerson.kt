/*
 * Immutable participant record that converts to a PersonInfo, filling defaults for missing role
 * and username.
 */
package com.lanbedex.dm.discussions.data

import androidx.compose.runtime.Immutable
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader

@Immutable
data class DiscussionPerson(
    val username: String?,
    val clientID: String?,
    val firstName: String,
    val middleName: String?,
    val lastName: String,
    val role: String?,
    val numPostsNotSeen : Int = 0
) {
    fun toPersonInfo(): PersonInfo {
        // A null or blank role becomes "CHILD", so the localised-role lookup always gets a value.
        val roleCalculated = role?.takeIf(String::isNotBlank) ?: "CHILD"
        // Falls back to client ID, then the empty string.
        val usernameCalculated = username ?: clientID ?: ""
        return PersonInfo(
            usernameCalculated,
            firstName,
            lastName,
            roleCalculated,
            PersonInfoLoader.loadLocalisedRole(roleCalculated) ?: ""
        ).apply {
            this.numPostsNotSeen = this@DiscussionPerson.numPostsNotSeen
        }
    }
}
