/*
 * Wraps the list of ClientIDAndCaseID entries whose discussion participants are to be loaded.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.framework.json.ClientIDAndCaseID
import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONLoadDiscussionParticipantsParams(
   val clients: List<ClientIDAndCaseID>
): JSONBaseRequest()
