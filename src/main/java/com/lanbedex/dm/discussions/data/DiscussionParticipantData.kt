/*
 * One discussion participant: nullable person ID, names, role, category and client/case ID pairs,
 * kept from shrinking.
 */
package com.lanbedex.dm.discussions.data

import androidx.annotation.Keep
import com.lanbedex.dm.framework.json.ClientIDAndCaseID

@Keep
data class DiscussionParticipantData(
  val personID: String?,
  val username: String,
  val role: String,
  val firstName: String,
  val lastName: String,
  val userCategory: String,
  val clients: List<ClientIDAndCaseID>
)
