/*
 * Sends every discussion-related server call, and each call gets its own request instance through
 * newInstance. Listing discussions uses a callback: results go to the given ServerResponse, with
 * an optional progress bar and asynchronous execution. Every other call is a suspend function that
 * wraps sendRequest in sendAsyncRequest and returns the HTTPResult to the caller. The string
 * passed to sendRequest picks the server action. Only the create-discussion and create-post calls
 * carry attachment files.
 */
package com.lanbedex.dm.discussions.networking

import android.content.Context
import android.widget.ProgressBar
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.discussions.data.DiscussionLookupAge
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.networking.sendAsyncRequest
import javax.inject.Inject

class DiscussionsServerService @Inject constructor(
    private val context: Context,
    private val serverRequestUtil: BaseServerRequestUtil
) {

    /**
     * discussionLookupAge picks the action: OLD lists through listDiscussions, and any other value
     * through listNewDiscussions.
     */
    fun sendListDiscussionsRequest(params: JSONListDiscussionsParams, progressBar: ProgressBar?, discussionLookupAge: DiscussionLookupAge, serverResponse: ServerResponse) {
        serverRequestUtil.newInstance().apply {
            // Configures the instance before sendRequest, binding the context, the response
            // callback, the optional progress bar and the asynchronous mode.
            init(this@DiscussionsServerService.context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS)
            sendRequest(if (discussionLookupAge == DiscussionLookupAge.OLD) "listDiscussions" else "listNewDiscussions", params)
        }
    }

    suspend fun loadDiscussionParticipants(params: JSONLoadDiscussionParticipantsParams): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        sendRequest("getDiscussionParticipants", params)
    }, context)

    suspend fun sendCreateDiscussionRequest(params: JSONCreateDiscussionParams, attachments: List<UploadableFile>?): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        // Unlike most calls here, this passes attachments through, and the list may be null when
        // there are no files.
        sendRequest("createDiscussion", params, false, false, false, attachments, false)
    }, context)

    suspend fun sendListDiscussionPostsRequest(params: JSONListDiscussionPostsParams, newPosts: Boolean): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        // When newPosts is true it asks for getNewDiscussionMessages, and when false for
        // getDiscussionMessages. The same params serve both.
        sendRequest(if (newPosts) "getNewDiscussionMessages" else "getDiscussionMessages", params, false, false, false, null, false)
    }, context)

    suspend fun sendCreateDiscussionPostRequest(params: JSONCreateDiscussionPostParams, attachments: List<UploadableFile>?): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        sendRequest("insertDiscussionMessage", params, false, false, false, attachments, false)
    }, context)

    suspend fun closeDiscussion(params: JSONCloseDiscussionParams): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        sendRequest("closeDiscussion", params, false, false, false, null, false)
    }, context)

    suspend fun saveDiscussionDetails(params: JSONUpdateDiscussionDetailsParams): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        sendRequest("updateDiscussion", params, false, false, false, null, false)
    }, context)
    
    suspend fun loadDiscussionPostFileContents(params: JSONLoadDiscussionPostFileContentsParams): HTTPResult = serverRequestUtil.newInstance().sendAsyncRequest({
        sendRequest("getDiscussionMessageFileContents", params, false, false, false, null, false)
    }, context)
}
