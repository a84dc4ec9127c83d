/*
 * A singleton PersonInfo; since PersonInfo equality compares only id, it equals any PersonInfo
 * with the same id.
 */
package com.lanbedex.dm.framework.avatars

object HiddenAvatarsCount : PersonInfo(
        id = "",
        firstName = "",
        lastName = "",
        role = "",
        localisedRole = ""
)
