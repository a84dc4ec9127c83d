/*
 * Describes one participant in a create-discussion request; every field is nullable, so any may be
 * absent.
 */
package com.lanbedex.dm.discussions.networking

data class JSONParticipant(
   val personID: String?,
   val username: String?,
   val firstName: String?,
   val lastName: String?,
   val role: String?,
   val userCategory: String?
)
