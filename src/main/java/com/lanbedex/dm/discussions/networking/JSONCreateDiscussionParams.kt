/*
 * Carries what a new discussion needs: creation time, subject, first message, and its linked
 * clients, participants and cases.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONCreateDiscussionParams(
   val createdDateTime: String,
   val subject: String,
   val message: String,
   val clients: List<JSONClient>,
   val participants: List<JSONParticipant>,
   val cases: List<JSONCase>
): JSONBaseRequest()
