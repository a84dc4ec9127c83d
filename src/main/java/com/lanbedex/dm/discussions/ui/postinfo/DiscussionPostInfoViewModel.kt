/*
 * Loads which participants of a post's discussion have seen the post and which have not, then
 * publishes that split as one state value. The post and its discussion are read from their DAOs on
 * the IO dispatcher. Both stored JSON strings are then parsed with Gson on the coroutine's own
 * dispatcher. Each participant becomes a display entry, and a matching seen record adds a
 * formatted date and time and moves the entry to the read list. A repeat call for the same post ID
 * does not reload.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.app.Application
import android.text.format.DateUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.PostInfoParticipant
import com.lanbedex.dm.discussions.data.SeenByParticipant
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.db.DiscussionPostDao
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscussionPostInfoViewModel(application: Application) : BaseViewModel(application) {
    private val _state = MutableLiveData<PostInfoState>()
    val state: LiveData<PostInfoState> = _state

    // Post whose participants were last loaded; repeated requests for it are skipped.
    private var cachedPostID: String? = null

    fun loadParticipants(postID: String) {
        // The ID is recorded before loading starts, so a repeat call for it is skipped even while
        // the first load is still running.
        if (postID != cachedPostID) {
            cachedPostID = postID
            viewModelScope.launch {
                val post =
                    withContext(Dispatchers.IO) { DiscussionPostDao.getInstance().read(postID) }
                // The post must be read first, because the discussion is looked up by the post's
                // discussionID.
                val discussion = withContext(Dispatchers.IO) {
                    DiscussionDao.getInstance().readBySorID(post.discussionID)
                }
                val participants =
                    Gson().fromJson<List<PersonInfo>>(
                        discussion.participants,
                        object : TypeToken<List<PersonInfo>>() {}.type
                    )
                val haveSeens =
                    Gson().fromJson<List<SeenByParticipant>>(
                        post.seenByParticipants,
                        object : TypeToken<List<SeenByParticipant>>() {}.type
                    )
                val readBy = arrayListOf<PostInfoParticipant>()
                val notReadBy = arrayListOf<PostInfoParticipant>()
                // Both lists keep the order of the discussion's participants list.
                participants.forEach {
                    val participantInfo = PostInfoParticipant(
                        username = it.id,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        displayName = context.getString(
                            R.string.discussion_post_info_name,
                            it.firstName,
                            it.lastName
                        ),
                        role = it.localisedRole
                    )
                    // A seen record matches when its username equals the participant's id, and
                    // only the first matching record counts, so duplicate records are ignored.
                    val seen = haveSeens.firstOrNull { seen ->
                        seen.username == it.id
                    }
                    if (seen == null) {
                        notReadBy.add(participantInfo)
                    } else {
                        // The day text and the clock time are both derived from this one parsed
                        // instant, then joined through a string resource.
                        val dateTime = DateUtil.parseUTCDateTimeString(seen.seenDateTime)
                        val date = DateUtil()
                            .getNavigationDayString(
                                context,
                                dateTime,
                                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
                            )
                        val time = DateUtils.formatDateTime(
                            context,
                            dateTime.time,
                            DateUtils.FORMAT_SHOW_TIME
                        )
                        participantInfo.seenDateTime =
                            context.getString(R.string.discussion_post_date_time, date, time)
                        readBy.add(participantInfo)
                    }
                }
                // Setting the value directly works because viewModelScope runs this code on the
                // main dispatcher once the withContext blocks return.
                _state.value = PostInfoState(readBy, notReadBy)
            }
        }
    }
}
