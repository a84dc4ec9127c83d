/*
 * Holds a client's identifier together with first and last names.
 */
package com.lanbedex.dm.discussions.networking

data class JSONClient(
    val clientID: String,
    val firstName: String,
    val lastName: String
)
