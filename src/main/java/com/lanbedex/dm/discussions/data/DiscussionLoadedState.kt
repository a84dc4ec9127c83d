/*
 * Stores discussion-loading progress in SharedPreferences. List-wide flags and time-stamp bounds
 * are properties, and per-discussion post state is kept in get/set pairs whose keys are built from
 * the discussion ID. Each accessor reads or writes the preferences directly with no cached copy,
 * so instances sharing the same SharedPreferences see each other's writes. Writes use the core-ktx
 * edit extension, which calls apply() by default.
 */
package com.lanbedex.dm.discussions.data

import android.content.SharedPreferences
import androidx.core.content.edit

import javax.inject.Inject

class DiscussionLoadedState @Inject constructor(
  private val sharedPreferences: SharedPreferences
) {
  /**
   * Reads false until a first load has been recorded.
   */
  var initialDiscussionsLoaded: Boolean
    get() = sharedPreferences.getBoolean(KEY_INITIAL_DISCUSSIONS_LOADED, false)
    set(value) = sharedPreferences.edit {
      putBoolean(KEY_INITIAL_DISCUSSIONS_LOADED, value)
    }

  /**
   * Defaults to true, so loading more is allowed until it is explicitly set false.
   */
  var canLoadMoreDiscussions: Boolean
    get() = sharedPreferences.getBoolean(KEY_CAN_LOAD_MORE_DISCUSSIONS, true)
    set(value) = sharedPreferences.edit {
      putBoolean(KEY_CAN_LOAD_MORE_DISCUSSIONS, value)
    }

  /**
   * Null until set; writing null through putString removes the stored key.
   */
  var earliestDiscussionsTimeStamp: String?
    get() = sharedPreferences.getString(KEY_DISCUSSIONS_EARLIEST_TIME_STAMP, null)
    set(value) = sharedPreferences.edit {
      putString(KEY_DISCUSSIONS_EARLIEST_TIME_STAMP, value)
    }

  var latestDiscussionsTimeStamp: String?
    get() = sharedPreferences.getString(KEY_DISCUSSIONS_LATEST_TIME_STAMP, null)
    set(value) = sharedPreferences.edit {
      putString(KEY_DISCUSSIONS_LATEST_TIME_STAMP, value)
    }

  /**
   * Returns null when no time stamp has been stored for this discussion.
   */
  fun getNewestDiscussionPostTimeStamp(discussionID: String): String? {
    val key = getNewestDiscussionPostTimeStampKey(discussionID)
    return sharedPreferences.getString(key, null)
  }

  fun setNewestDiscussionPostTimeStamp(discussionID: String, timeStamp: String) {
    val key = getNewestDiscussionPostTimeStampKey(discussionID)
    sharedPreferences.edit {
      putString(key, timeStamp)
    }
  }

  fun getOldestDiscussionPostTimeStamp(discussionID: String): String? {
    val key = getOldestDiscussionPostTimeStampKey(discussionID)
    return sharedPreferences.getString(key, null)
  }

  fun setOldestDiscussionPostTimeStamp(discussionID: String, timeStamp: String) {
    val key = getOldestDiscussionPostTimeStampKey(discussionID)
    sharedPreferences.edit {
      putString(key, timeStamp)
    }
  }

  /**
   * Defaults to true, so a discussion with nothing stored may still check for older posts.
   */
  fun canCheckForOlderPosts(discussionID: String): Boolean {
    val key = getCanCheckForOlderPostsKey(discussionID)
    return sharedPreferences.getBoolean(key, true)
  }

  fun setCanCheckForOlderPosts(discussionID: String, canCheck: Boolean) {
    val key = getCanCheckForOlderPostsKey(discussionID)
    sharedPreferences.edit {
      putBoolean(key, canCheck)
    }
  }

  fun isInitialPostsLoaded(discussionID: String): Boolean {
    val key = getInitialPostsLoadedKey(discussionID)
    return sharedPreferences.getBoolean(key, false)
  }

  fun setInitialPostsLoaded(discussionID: String, initialPostsLoaded: Boolean) {
    val key = getInitialPostsLoadedKey(discussionID)
    sharedPreferences.edit {
      putBoolean(key, initialPostsLoaded)
    }
  }

  /**
   * Key is the prefix plus the raw ID, so ID "42" gives "NewestDiscussionPostTimeStamp_42". Each
   * prefix differs, so the four per-discussion values for one ID never share a key.
   */
  private fun getNewestDiscussionPostTimeStampKey(discussionID: String) : String =
    "NewestDiscussionPostTimeStamp_" + discussionID

  private fun getOldestDiscussionPostTimeStampKey(discussionID: String) : String =
    "OldestDiscussionPostTimeStamp_" + discussionID

  private fun getCanCheckForOlderPostsKey(discussionID: String) : String =
    "CanCheckForOlderPosts_" + discussionID

  /**
   * This prefix is the stored key name, so changing it leaves values saved under the old key
   * unread.
   */
  private fun getInitialPostsLoadedKey(discussionID: String) : String =
    "InitialPostsLoadedPosts_" + discussionID
}

/** Used to track the earliest and latest discussion timestamps for the whole discussions list */
private const val KEY_DISCUSSIONS_EARLIEST_TIME_STAMP = "discussionsEarliestTimeStamp"
private const val KEY_DISCUSSIONS_LATEST_TIME_STAMP = "discussionsLatestTimeStamp"

/**
 * Changing these key strings makes previously saved values unreachable.
 */
private const val KEY_INITIAL_DISCUSSIONS_LOADED = "initialDiscussionsLoaded"
private const val KEY_CAN_LOAD_MORE_DISCUSSIONS = "canLoadMoreDiscussions"
