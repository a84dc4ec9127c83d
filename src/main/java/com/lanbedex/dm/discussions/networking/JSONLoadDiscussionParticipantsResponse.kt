/*
 * Holds the reply to a participant load, with the creator in its own field beside the participants
 * list; unlike the request types here, it extends no base class.
 */
package com.lanbedex.dm.discussions.networking

import com.lanbedex.dm.discussions.data.DiscussionCreatorData
import com.lanbedex.dm.discussions.data.DiscussionParticipantData

data class JSONLoadDiscussionParticipantsResponse(
   val discussionCreator: DiscussionCreatorData,
   val participants: List<DiscussionParticipantData>
)
