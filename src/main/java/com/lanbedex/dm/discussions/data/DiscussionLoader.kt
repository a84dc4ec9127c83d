/*
 * Fetches discussions and their posts from the server, stores them through the discussion and post
 * DAOs, and turns stored rows into list data for the screens. Each loader gets its collaborators
 * injected when it is built, sends requests through DiscussionsServerService and parses the JSON
 * replies with Gson. The earliest and latest timestamps seen are written to DiscussionLoadedState,
 * so later calls can ask the server only for older or newer items. Incoming posts pass through
 * saveDiscussionPosts, which also caches attachment thumbnails to file and memory, before
 * parseDiscussionPosts builds PostListData from them. Created or changed discussions are announced
 * on companion-level shared flows, which every loader instance emits into.
 */
package com.lanbedex.dm.discussions.data

import android.content.Context
import android.graphics.Color
import android.widget.ProgressBar
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.lanbedex.dm.core.data.ImageConverter
import com.lanbedex.dm.core.data.MemoryCacheUtil
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.core.text.TextValidator.isNullOrEmpty
import com.lanbedex.dm.core.ui.TextShapeDrawable
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.networking.DiscussionsServerService
import com.lanbedex.dm.discussions.networking.JSONCase
import com.lanbedex.dm.discussions.networking.JSONClient
import com.lanbedex.dm.discussions.networking.JSONCreateDiscussionParams
import com.lanbedex.dm.discussions.networking.JSONCreateDiscussionPostParams
import com.lanbedex.dm.discussions.networking.JSONListDiscussionPostsParams
import com.lanbedex.dm.discussions.networking.JSONListDiscussionsParams
import com.lanbedex.dm.discussions.networking.JSONLoadDiscussionParticipantsParams
import com.lanbedex.dm.discussions.networking.JSONLoadDiscussionParticipantsResponse
import com.lanbedex.dm.discussions.networking.JSONParticipant
import com.lanbedex.dm.discussions.ui.conversation.AttachmentCacheUtil
import com.lanbedex.dm.framework.avatars.AvatarColorGenerator
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.db.Discussion
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.db.DiscussionPost
import com.lanbedex.dm.framework.db.DiscussionPostDao
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.lanbedex.dm.framework.json.ClientIDAndCaseID
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.DateUtil.getCurrentDateTimeString
import com.lanbedex.dm.framework.utils.DateUtil.getUTCDateTimeString
import com.lanbedex.dm.framework.utils.DateUtil.parseUTCDateTimeString
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.android.material.color.MaterialColors.getColor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.time.OffsetDateTime.parse
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * The optional progress bar is passed only to the discussion list request; the other server calls
 * here do not receive it.
 */
class DiscussionLoader(private val progressBar: ProgressBar? = null) {

    /**
     * Paging state keyed by discussion ID, read before each post request and updated after the
     * reply is saved, so the next request can start from the right timestamp.
     */
    @Inject
    lateinit var discussionLoadedState: DiscussionLoadedState
    @Inject
    lateinit var discussionsServerService: DiscussionsServerService
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil
    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Lazy, so the cache helper is built only after injection has set fileCacheUtil; building it
     * eagerly in the constructor would read the lateinit field before init runs.
     */
    private val attachmentCache by lazy { AttachmentCacheUtil(fileCacheUtil) }

    /**
     * The timestamp of the last list request sent by this instance, kept so a repeated request for
     * the same page can be dropped.
     */
    private var currentRequestDateTimeStamp: String? = null

    /**
     * If the discussions component is null, no field is injected, and the first use of any
     * lateinit field throws UninitializedPropertyAccessException.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    fun loadDiscussions(dateTimeStamp: String?, onDiscussionLoaded: (Boolean, List<JSONDiscussion>) -> Unit, discussionLookupAge: DiscussionLookupAge) {
        // A non-null stamp equal to the last one is skipped, while a null stamp always sends. The
        // stored stamp stays set whether that earlier request succeeded or failed, so this
        // instance skips any repeat of it.
        if (dateTimeStamp != null && dateTimeStamp == currentRequestDateTimeStamp) {
            return
        }

        currentRequestDateTimeStamp = dateTimeStamp
        val listDiscussionsParams = JSONListDiscussionsParams(dateTimeStamp)
        // The listener binds the caller's callback, so the reply is parsed here before the caller
        // sees it.
        val discussionResultListener = { result: HTTPResult -> onDiscussionLoadResult(result, onDiscussionLoaded) }
        discussionsServerService.sendListDiscussionsRequest(listDiscussionsParams, progressBar, discussionLookupAge, discussionResultListener)
    }

    /**
     * Turns a list reply into JSONDiscussion objects and records the creation-time range of this
     * page in discussionLoadedState. The callback gets false and an empty list on failure or on a
     * missing body.
     */
    private fun onDiscussionLoadResult(discussionResult: HTTPResult, onDiscussionLoaded: (Boolean, List<JSONDiscussion>) -> Unit) {
        val jsonResponse = discussionResult.jsonResponse
        if (!discussionResult.isSuccess || jsonResponse == null) {
            onDiscussionLoaded.invoke(false, listOf())
            return
        }

        val gson = Gson()
        val discussionsArray = jsonResponse.getJSONArray("data")
        val jsonDiscussions: MutableList<JSONDiscussion> = ArrayList()
        var earliestDiscussionDateTime: String? = null
        var latestDiscussionDateTime: String? = null

        val numDiscussions = discussionsArray.length()
        // An empty page marks that no more discussions can be loaded, and any non-empty page
        // re-enables loading.
        discussionLoadedState.canLoadMoreDiscussions = numDiscussions > 0

        for (index in 0 until numDiscussions) {
            val jsonDiscussionObj = discussionsArray.getJSONObject(index)
            val discussionJsonStr = jsonDiscussionObj.toString()
            val discussion = gson.fromJson(discussionJsonStr, JSONDiscussion::class.java)
            val dateTime = discussion.createdDateTime
            // OffsetDateTime comparison is used here rather than string order. For a page created
            // at 10:00Z and then 09:00Z, earliest ends as the 09:00 stamp and latest as the 10:00
            // stamp. A stamp that is not in ISO offset form makes parse throw.
            if (earliestDiscussionDateTime != null) {
                val eDiscussionDateTime = parse(earliestDiscussionDateTime)
                if (parse(dateTime).isBefore(eDiscussionDateTime)) {
                    earliestDiscussionDateTime = dateTime
                }
            } else {
                earliestDiscussionDateTime = dateTime
            }

            if (latestDiscussionDateTime != null) {
                val lDiscussionDateTime = parse(latestDiscussionDateTime)
                if (parse(dateTime).isAfter(lDiscussionDateTime)) {
                    latestDiscussionDateTime = dateTime
                }
            } else {
                latestDiscussionDateTime = dateTime
            }

            jsonDiscussions.add(discussion)
        }

        // Both stamps stay null only for an empty page, and in that case the stored range is left
        // as it was.
        if (earliestDiscussionDateTime != null) {
            discussionLoadedState.earliestDiscussionsTimeStamp = earliestDiscussionDateTime
        }

        if (latestDiscussionDateTime != null) {
            discussionLoadedState.latestDiscussionsTimeStamp = latestDiscussionDateTime
        }

        onDiscussionLoaded.invoke(true, jsonDiscussions)
    }

    /**
     * Maps each stored discussion, in input order, to its list row, sharing one Gson instance
     * across all rows.
     */
    fun listDiscussionListData(context: Context, currentUsername: String, discussions: List<Discussion>): List<DiscussionListData> {
        val discussionsList: MutableList<DiscussionListData> = mutableListOf()
        val gson = Gson()
        for (discussion in discussions) {
            discussionsList.add(parseDiscussionListData(gson, discussion, currentUsername, context))
        }

        return discussionsList
    }

    /**
     * Builds one list row from a stored discussion. Clients and participants are stored as JSON
     * strings of PersonInfo lists and are decoded here.
     */
    fun parseDiscussionListData(gson: Gson, discussion: Discussion, currentUsername: String, context: Context): DiscussionListData {
        val listPersonInfoType = object : TypeToken<List<PersonInfo?>?>() {}.type
        val clients = gson.fromJson<List<PersonInfo>>(discussion.clients, listPersonInfoType)
        val participants = gson.fromJson<List<PersonInfo>>(discussion.participants, listPersonInfoType)
        val lastPostUsername = discussion.lastPostUsername

        // The current user's own last post gets a fixed string. For anyone else, the raw username
        // is shown unless a participant with that id exists, and then their first name is used. If
        // several participants match, the last one wins.
        val lastPostSenderName = if (lastPostUsername == currentUsername) {
            context.getString(R.string.discussion_last_post_current_user)
        } else {
            var senderName = lastPostUsername
            for (participant in participants) {
                if (lastPostUsername == participant.id) {
                    senderName = participant.firstName
                }
            }
            senderName
        }

        // The unread count comes from the current user's entry in participants, and stays 0 when
        // the user is not listed.
        var numPostsNotSeen = 0
        for (participant in participants) {
            if (currentUsername == participant.id) {
                numPostsNotSeen = participant.numPostsNotSeen
            }
        }

        // A round badge showing the count is built only when there is something unread. Otherwise
        // the row gets a null icon.
        val numUnreadPostsIcon = if (numPostsNotSeen > 0) {
            val unreadCountIconSize = context.resources.getDimension(R.dimen.conversation_list_unread_count_icon_size).toInt()
            val defaultBackgroundColor = ContextCompat.getColor(context, R.color.primary)

            // Theme attributes take precedence over the fixed fallbacks, so the badge follows the
            // active theme.
            val backgroundColor = getColor(context, R.attr.colorPrimary, defaultBackgroundColor)
            val textColor = getColor(context, R.attr.colorOnPrimary, Color.WHITE)

            TextShapeDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(textColor)
                .height(unreadCountIconSize)
                .width(unreadCountIconSize)
                .endConfig()
                .buildRound(numPostsNotSeen.toString(), backgroundColor)
        } else {
            null
        }

        val lastPostType = discussion.lastPostType
        // Photo and file posts show a fixed label instead of their message text, and every other
        // type shows the stored message.
        val lastPostText = if (lastPostType == "PHOTO") {
            context.getString(R.string.conversation_last_post_photo)
        } else if (lastPostType == "FILE") {
            context.getString(R.string.conversation_last_post_file)
        } else {
            discussion.lastPostMessage
        }
        val lastPostInfoText = context.getString(R.string.discussion_last_post_info, lastPostSenderName, lastPostText)

        val dateTime = DateUtil.parseUTCDateTimeString(discussion.lastPostDateTime)
        val displayDateTimeStamp = ConversationDateFormatter.formatConversationDateTime(dateTime, context)

        return DiscussionListData(discussion.discussionID, lastPostInfoText, discussion.subject, displayDateTimeStamp, clients, numUnreadPostsIcon, numPostsNotSeen)
    }

    @WorkerThread
    suspend fun loadDiscussionParticipants(context: Context, clients: List<PersonInfo>): Result<Pair<DiscussionCreatorData, List<PersonInfo>>> {
        val clientIdAndCaseIdList: MutableList<ClientIDAndCaseID> = ArrayList()
        for (client in clients) {
            clientIdAndCaseIdList.add(ClientIDAndCaseID(client.id, client.caseID))
        }

        val loadDiscussionParticipantsParams = JSONLoadDiscussionParticipantsParams(clientIdAndCaseIdList)
        val loadDiscussionParticipantsResponse = discussionsServerService.loadDiscussionParticipants(loadDiscussionParticipantsParams)
        if (loadDiscussionParticipantsResponse.isSuccess) {
            val participantList: MutableList<PersonInfo> = ArrayList()
            val gson = Gson()
            val responseString = loadDiscussionParticipantsResponse.jsonResponse.toString()
            val jsonResponse = gson.fromJson(responseString, JSONLoadDiscussionParticipantsResponse::class.java)
            val participants = jsonResponse.participants

            for (participant in participants) {
                // A participant without a personID is identified by username, so id is never left
                // null when the username is present.
                val id = participant.personID ?: participant.username
                val firstName = participant.firstName
                val surname = participant.lastName
                val role = participant.role
                val localisedRole = PersonInfoLoader.loadLocalisedRole(role) ?: ""
                val participantClient = PersonInfo(id, firstName, surname, role, localisedRole)

                val clientNames: MutableList<String> = mutableListOf()
                val clientIds = participant.clients
                // Each linked client is matched by id against the clients passed in, and matches
                // without a first name are skipped. For clients Ann (A) and Bob (B) and a
                // participant linked to B and C, customText becomes just "Bob".
                for (clientIdObj in clientIds) {
                    val clientIdAndCaseID = clients.find { c -> c.id == (clientIdObj.clientID) }
                    clientIdAndCaseID?.firstName?.let { it ->
                        clientNames.add(it)
                    }
                }
                val delimiter = context.getString(R.string.person_select_name_separator)
                participantClient.customText = clientNames.joinToString(delimiter)
                participantClient.userCategory = participant.userCategory
                participantClient.username = participant.username
                participantList.add(participantClient)
            }
            return Result.success(
                Pair(
                    jsonResponse.discussionCreator,
                    participantList
                )
            )
        }
        return Result.failure(IOException())
    }

    /**
     * Sends a new discussion with its first message and files. On success it stores the returned
     * discussion and opening post and emits the discussion on discussionAddedFlow. The return
     * value only reports whether the request succeeded.
     */
    suspend fun createDiscussion(
        context: Context,
        message: String,
        subject: String,
        clients: List<PersonInfo>,
        participants: List<PersonInfo>,
        discussionCreatorData: DiscussionCreatorData,
        uploadableFiles: List<UploadableFile>?
    ): Boolean {
        val jsonClients: MutableList<JSONClient> = ArrayList()
        for (clientInfo in clients) {
            jsonClients.add(JSONClient(clientInfo.id, clientInfo.firstName, clientInfo.lastName))
        }

        // The creator entry is built from stored user preferences plus the server's creator data
        // and comes first in the participant list sent, ahead of the chosen participants.
        var currentUser = listOf(
            JSONParticipant(
                discussionCreatorData.personID,
                sharedPreferences.currentAuthName,
                sharedPreferences.userFirstName,
                sharedPreferences.userLastName,
                discussionCreatorData.role,
                discussionCreatorData.userCategory
            )
        )

        val jsonParticipants = participants.map {
            JSONParticipant(it.id, it.username, it.firstName, it.lastName, it.role, it.userCategory)
        }
        currentUser = currentUser + jsonParticipants

        // Clients without a case ID are dropped and duplicate case IDs collapse. Clients with
        // cases 7, 7 and none produce a single JSONCase(7).
        val allCaseIds = clients.map {
            it.caseID?.let { caseId -> JSONCase(caseId) }
        }.filterNotNull().distinctBy {
            it.caseID
        }

        // The send time is the current moment as a UTC string, taken just before the request is
        // built.
        val sentDateTime = getUTCDateTimeString(Date())
        val createDiscussionParams = JSONCreateDiscussionParams(sentDateTime, subject, message, jsonClients, currentUser , allCaseIds)
        val createDiscussionResponse = discussionsServerService.sendCreateDiscussionRequest(createDiscussionParams, uploadableFiles)
        if (createDiscussionResponse.isSuccess) {
            val gson = Gson()
            val discussionResponse = gson.fromJson(createDiscussionResponse.jsonResponse.toString(), JSONCreateDiscussionResponse::class.java)
            val newDiscussion = discussionResponse.discussion.toDBDiscussion()
            val discussionDao = DiscussionDao.getInstance()
            // The discussion row is inserted before its post is saved, so the post is stored
            // against an existing discussion.
            discussionDao.insert(newDiscussion)

            val jsonDiscussionPosts = listOf(discussionResponse.discussionPost)
            saveDiscussionPosts(context, jsonDiscussionPosts, newDiscussion.discussionID)

            // MutableSharedFlow has no buffer here, so emit suspends until every active collector
            // has taken the value and returns at once when there are none.
            _discussionAddedFlow.emit(newDiscussion)
        }

        return createDiscussionResponse.isSuccess
    }

    /**
     * Loads posts for one discussion by lookup age. OLD pages backwards from the oldest known
     * post, NEW fetches after the newest, and ALL does the first full load. Fetched posts are
     * saved, the user's unread count is cleared locally, and the saved posts are returned as list
     * data.
     */
    suspend fun loadDiscussionPosts(context: Context, discussionID: String, postLookupAge: DiscussionLookupAge): List<PostListData> {
        // After an empty OLD reply, later OLD requests for that discussion return an empty list
        // without contacting the server.
        if (postLookupAge == DiscussionLookupAge.OLD && !discussionLoadedState.canCheckForOlderPosts(discussionID)) {
            LogUtil.debug("Ignoring older posts check as the last response was empty.")
            return listOf()
        }

        val discussionDao = DiscussionDao.getInstance()
        val discussion = discussionDao.readBySorID(discussionID)
        // Once the first full load is done, ALL reads from the database instead of the server.
        if (postLookupAge == DiscussionLookupAge.ALL && discussionLoadedState.isInitialPostsLoaded(discussionID)) {
            LogUtil.debug("Ignoring initial posts load as they're already on the device for $discussionID.")
            return listDiscussionPosts(discussion, context)
        }

        // ALL sends no start stamp, so the server decides what the first page holds.
        val fromDateTimeStamp = when (postLookupAge) {
            DiscussionLookupAge.NEW -> discussionLoadedState.getNewestDiscussionPostTimeStamp(discussionID)
            DiscussionLookupAge.OLD -> discussionLoadedState.getOldestDiscussionPostTimeStamp(discussionID)
            else -> null
        }

        val listDiscussionPostsParams = JSONListDiscussionPostsParams(discussionID, fromDateTimeStamp)
        val fetchNewerPosts = postLookupAge == DiscussionLookupAge.NEW
        val listDiscussionPostsResponse = discussionsServerService.sendListDiscussionPostsRequest(listDiscussionPostsParams, fetchNewerPosts)
        // A failed request returns an empty list and leaves paging state and unread counts
        // untouched.
        if (!listDiscussionPostsResponse.isSuccess) {
            return listOf()
        }

        val gson = Gson()
        val postsResponseString = listDiscussionPostsResponse.jsonResponse.toString()
        val jsonDiscussionResponse = gson.fromJson(postsResponseString, JSONListDiscussionPostsResponse::class.java)
        val jsonDiscussionPosts = jsonDiscussionResponse.data
        // Saving also advances the oldest and newest stamps, which the next NEW or OLD call reads.
        val discussionPosts = saveDiscussionPosts(context, jsonDiscussionPosts, discussionID)

        if (postLookupAge == DiscussionLookupAge.OLD && jsonDiscussionResponse.data.isEmpty()) {
            LogUtil.debug("Empty response. Will not go to the server for older posts for discussion $discussionID")
            discussionLoadedState.setCanCheckForOlderPosts(discussionID, false)
        }

        if (postLookupAge == DiscussionLookupAge.ALL) {
            LogUtil.debug("Marking initial posts as loaded for $discussionID")
            discussionLoadedState.setInitialPostsLoaded(discussionID, true)
        }

        // Clearing numPostsNotSeen here keeps the badge built by parseDiscussionListData in step
        // once the posts have been fetched. The discussion is written back and announced only if a
        // count actually changed.
        val listPersonInfoType = object : TypeToken<List<PersonInfo?>?>() {}.type
        val currentUsername = sharedPreferences.currentAuthName
        val participants = gson.fromJson<List<PersonInfo>>(discussion.participants, listPersonInfoType)
        var numMarkedAsSeen = 0
        for (participant in participants) {
            if (currentUsername == participant.id && participant.numPostsNotSeen > 0) {
                participant.numPostsNotSeen = 0
                numMarkedAsSeen++
            }
        }

        if (numMarkedAsSeen != 0) {
            discussion.participants = gson.toJson(participants)
            discussionDao.update(discussion)
            _discussionUpdatedFlow.emit(discussion)
        }
        return parseDiscussionPosts(discussion, discussionPosts, context)
    }

    /**
     * Runs on the IO dispatcher. It upserts each post, caches attachment thumbnails, and widens
     * the stored oldest and newest stamps for the discussion. It returns the saved rows in reply
     * order.
     */
    private suspend fun saveDiscussionPosts(context: Context, jsonDiscussionPosts: List<JSONDiscussionPost>, discussionID: String) = withContext(Dispatchers.IO) {
        val discussionPostsToSave: MutableList<DiscussionPost> = ArrayList()
        val discussionPostDao = DiscussionPostDao.getInstance()
        val gson = Gson()

        var earliestPostDate = discussionLoadedState.getOldestDiscussionPostTimeStamp(discussionID)
        // An empty or missing stored stamp counts as unknown, so the first post processed sets
        // both bounds.
        var earliestPostDateTime: Date? = if (isNullOrEmpty(earliestPostDate)) {
            null
        } else {
            parseUTCDateTimeString(earliestPostDate)
        }

        var latestPostDate = discussionLoadedState.getNewestDiscussionPostTimeStamp(discussionID)
        var latestPostDateTime: Date? = if (isNullOrEmpty(latestPostDate)) {
            null
        } else {
            parseUTCDateTimeString(latestPostDate)
        }

        val resources = context.resources
        val attachmentPreviewMaxHeight = resources.getDimensionPixelSize(R.dimen.attachment_preview_max_height)
        val attachmentPreviewMaxWidth = resources.getDimensionPixelSize(R.dimen.attachment_preview_max_width)
        for (jsonPost in jsonDiscussionPosts) {
            val sentDateTime = jsonPost.sentDateTime
            val postDate = DiscussionPost()
            postDate.discussionPostID = jsonPost.discussionPostID
            postDate.message = jsonPost.message
            postDate.sentBy = jsonPost.sentBy
            postDate.sentDateTime = sentDateTime
            postDate.discussionID = jsonPost.discussionID
            postDate.seenByParticipants = gson.toJson(jsonPost.seenByParticipants)

            val postDateTime = parseUTCDateTimeString(sentDateTime)

            LogUtil.debug("Comparing if $sentDateTime is newer than $latestPostDate")
            // Bounds are compared as Dates and updated as they are seen. With a stored newest of
            // 12:00 and posts at 11:00 and 13:00, the newest becomes 13:00 and the oldest moves to
            // 11:00 if it was later.
            if (latestPostDateTime == null || postDateTime.after(latestPostDateTime)) {
                LogUtil.debug("Adding $sentDateTime as the newest date time.")
                discussionLoadedState.setNewestDiscussionPostTimeStamp(discussionID, sentDateTime)
                latestPostDate = sentDateTime
                latestPostDateTime = postDateTime
            }

            LogUtil.debug("Comparing if $sentDateTime is older than $earliestPostDate")
            if (earliestPostDateTime == null || postDateTime.before(earliestPostDateTime)) {
                LogUtil.debug("Adding $sentDateTime as the oldest date time.")
                discussionLoadedState.setOldestDiscussionPostTimeStamp(discussionID, sentDateTime)
                earliestPostDate = sentDateTime
                earliestPostDateTime = postDateTime
            }

            // A post with no binaries field is treated as having none.
            val binaries: List<JSONDiscussionBinary> = jsonPost.binaries ?: listOf()

            val binaryDataList: MutableList<BinaryData> = mutableListOf()
            for (binary in binaries) {
                // Binaries without thumbnail data are kept, just without a cached thumbnail file
                val thumbnailFile = binary.thumbnailData?.let { thumbnailData ->
                    attachmentCache.writeThumbnailToCache(binary.binaryID, thumbnailData).also { cachedFile ->
                        val thumbnailBitmap =
                            ImageConverter.getBitmapFromBase64(context, thumbnailData, attachmentPreviewMaxWidth, attachmentPreviewMaxHeight, null)

                        thumbnailBitmap?.let {
                            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(cachedFile.name, thumbnailBitmap)
                        }
                    }
                }
                // File and thumbnail names are stored here. The file name stays null, and the
                // thumbnail name is set only when thumbnail data was cached.
                binaryDataList.add(BinaryData(binary.binaryID, binary.type, binary.size, null, null, thumbnailFile?.name))
            }
            postDate.binaries = Gson().toJson(binaryDataList)

            // Posts are matched by their server ID. An existing row keeps its internal ID so the
            // update replaces it rather than adding a duplicate.
            var existingDiscussionPost = discussionPostDao.read(jsonPost.discussionPostID)
            if (existingDiscussionPost == null) {
                discussionPostDao.insert(postDate)
            } else {
                postDate.internalDiscussionPostID = existingDiscussionPost.internalDiscussionPostID
                discussionPostDao.update(postDate)
            }
            discussionPostsToSave.add(postDate)
        }

        return@withContext discussionPostsToSave
    }

    /**
     * Builds list data only from posts already in the database, with no server call.
     */
    fun listDiscussionPosts(discussion: Discussion, context: Context): List<PostListData> {
        val discussionPostDao = DiscussionPostDao.getInstance()
        val discussionID = discussion.discussionID
        val discussionPosts = discussionPostDao.readAll(discussionID)
        return parseDiscussionPosts(discussion, discussionPosts, context)
    }

    /**
     * Turns stored posts into display rows, resolving each sender against the discussion's
     * participants for name, initials and avatar color.
     */
    private fun parseDiscussionPosts(discussion: Discussion, databasePosts: List<DiscussionPost>, context: Context): List<PostListData> {
        // Parse participants
        val listPersonInfoType = object : TypeToken<List<PersonInfo?>?>() {}.type
        val gson = Gson()
        val participants = gson.fromJson<List<PersonInfo>>(discussion.participants, listPersonInfoType)

        val currentUsername = sharedPreferences.currentAuthName
        val listSeenByParticipantType = object : TypeToken<List<SeenByParticipant?>?>() {}.type
        val postsList: MutableList<PostListData> = ArrayList()
        for (databasePost in databasePosts) {
            val postDateTime = parseUTCDateTimeString(databasePost.sentDateTime)
            val timeStamp = ConversationDateFormatter.formatConversationPostDateTime(postDateTime, context)
            val sender = databasePost.sentBy
            val senderInfo = participants.find { p -> p.id == sender }

            var senderInitials: String
            val formattedSenderName: String?
            if (senderInfo == null) {
                senderInitials = sender.firstOrNull()?.toString() ?: ""
                formattedSenderName = sender
            } else {
                val localisedRole = senderInfo.localisedRole
                senderInitials = StringUtil.getInitials(context, senderInfo.firstName, senderInfo.lastName)
                formattedSenderName = if (isNullOrEmpty(localisedRole)) {
                    context.getString(R.string.discussion_post_sender, senderInfo.firstName, senderInfo.lastName)
                } else {
                    context.getString(R.string.discussion_post_sender_with_role, senderInfo.firstName, senderInfo.lastName, localisedRole)
                }
            }

            val seenByParticipants = gson.fromJson<List<SeenByParticipant>>(databasePost.seenByParticipants, listSeenByParticipantType)
            val discussionPostID = databasePost.discussionPostID
            val message = databasePost.message
            // A post counts as sent by the user when its sender equals the stored login name.
            val isSentPost = sender == currentUsername
            val colorStore = AvatarColorGenerator.loadInstance(context)
            val avatarBackgroundColor = colorStore[sender, senderInitials]
            // The user's own entry in seenByParticipants is ignored, so only another participant's
            // view marks the post as seen.
            val seenByOthers = seenByParticipants.any {
                it.username != currentUsername
            }

            val postBinaries = databasePost.binaries.stringToBinaryDataList()
            postsList.add(PostListData(discussionPostID, message, timeStamp, formattedSenderName, isSentPost, avatarBackgroundColor, seenByOthers, binaries = postBinaries))
        }
        return postsList
    }

    @WorkerThread
    suspend fun createDiscussionPost(context: Context, discussionID: String, message: String, uploadableFiles: List<UploadableFile>): CreateDiscussionPostResult {
        val sentDateTime = getCurrentDateTimeString()
        val createDiscussionPostParams = JSONCreateDiscussionPostParams(discussionID, sentDateTime, message)
        val createDiscussionPostResponse = discussionsServerService.sendCreateDiscussionPostRequest(createDiscussionPostParams, uploadableFiles)
        if (!createDiscussionPostResponse.isSuccess) {
            val errorMessage = createDiscussionPostResponse.errorMessage
            return CreateDiscussionPostResult(null, errorMessage)
        }

        val gson = Gson()
        val postResponseString = createDiscussionPostResponse.jsonResponse.toString()
        val discussionResponse = gson.fromJson(postResponseString, JSONCreateDiscussionResponse::class.java)

        val newDiscussion = discussionResponse.discussion.toDBDiscussion()
        val discussionDao = DiscussionDao.getInstance()
        val existingDiscussion = discussionDao.readBySorID(discussionID)
        // The server copy is given the local internal ID so that the update overwrites the
        // existing row.
        newDiscussion.internalDiscussionID = existingDiscussion.internalDiscussionID
        discussionDao.update(newDiscussion)
        // postValue hands the discussion to LiveData observers on the main thread, which allows
        // this call from a worker thread.
        discussionDao.dbObjectAdded.postValue(newDiscussion)

        val jsonDiscussionPosts = listOf(discussionResponse.discussionPost)
        val discussionPosts = saveDiscussionPosts(context, jsonDiscussionPosts, discussionID)

        // Update the discussion post binary metadata correctly
        if (uploadableFiles.isNotEmpty()) {
            var originalFileName: String? = null
            var thumbnailFileName: String? = null
            // Upload parts are told apart by part name, "file" or "thumbnail". If several parts
            // share a name, the last one wins. toFile expects file URIs.
            for (uploadedFile in uploadableFiles) {
                val fileName = uploadedFile.uri.toFile().name
                val fileFields = uploadedFile.name

                if (fileFields == "file") {
                    originalFileName = fileName
                } else if (fileFields == "thumbnail") {
                    thumbnailFileName = fileName
                }
            }

            // Assumption is here that there is 1 file and 1 thumbnail for it or that there is only 1 file
            val discussionPost = discussionPosts.getOrNull(0)
            val responseBinaries = discussionPost?.binaries.stringToBinaryDataList()
            // Only the first binary of the first saved post gets the local file names, so that the
            // sender's copy can point at the files already on the device.
            responseBinaries.getOrNull(0)?.let {binaryData ->
                val updatedBinaryData = binaryData.copy(fileName = originalFileName,
                    thumbnailName = thumbnailFileName)
                // This needs to be a list as we write this object and then it is read as a list
                discussionPost?.binaries = Gson().toJson(listOf(updatedBinaryData))
                val discussionPostDao = DiscussionPostDao.getInstance()
                discussionPostDao.update(discussionPost)
            }
        }

        // The server's discussion is used for sender lookup, so participant data in the reply
        // decides the sender's name.
        val parsedDiscussionPosts = parseDiscussionPosts(discussion = newDiscussion, discussionPosts, context)
        return CreateDiscussionPostResult(parsedDiscussionPosts.getOrNull(0))
    }

    companion object {
        const val INFORMATIONAL_KEY = "discussions"
        const val BROADCAST_DISCUSSIONS_LOADED = "discussionsLoaded"

        /**
         * These flows live in the companion, so collectors see events from every loader instance.
         * They keep no replay, so a collector that starts late misses earlier events.
         */
        private val _discussionAddedFlow = MutableSharedFlow<Discussion>()
        val discussionAddedFlow: Flow<Discussion> = _discussionAddedFlow

        private val _discussionUpdatedFlow = MutableSharedFlow<Discussion>()
        val discussionUpdatedFlow: Flow<Discussion> = _discussionUpdatedFlow
    }
}
