/*
 * Pairs a fixed person ID with a role that can be reassigned.
 */
package com.lanbedex.citizenframeworklib.data

data class ThumbnailPerson (
    val personID: String,
    var role: String
)
