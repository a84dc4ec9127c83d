/*
 * Holds one related person read from JSON and turns it into a PersonInfo that carries both the
 * role code and its localised label.
 */
package com.lanbedex.citizenframeworklib.data

import androidx.annotation.Keep
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader

@Keep
data class JSONRelatedPeople(
    val personID: String,
    val firstName: String,
    val lastName: String,
    val role: String
) {
    fun toPersonInfo(): PersonInfo {
        // A blank role becomes CHILD. That cleaned value is used for both the lookup and the
        // result, and a missing label becomes "".
        val cleansedRole = role.ifBlank { "CHILD" }
        val roleName = PersonInfoLoader.loadLocalisedRole(cleansedRole)
        return PersonInfo(
            id = personID,
            firstName = firstName,
            lastName = lastName,
            role = cleansedRole,
            localisedRole = roleName ?: ""
        )
    }
}
