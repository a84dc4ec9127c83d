/*
 * One row of the discussions list: subject, last post text and time, clients, unread count and
 * optional unseen-posts drawable.
 */
package com.lanbedex.dm.discussions.data

import android.graphics.drawable.Drawable

import com.lanbedex.dm.framework.avatars.PersonInfo

data class DiscussionListData(
  val discussionID: String,
  val lastPostInfo: String,
  val subject: String,
  val lastPostDateTime: String,
  val clients: List<PersonInfo>,
  val numPostsNotSeenDrawable: Drawable?,
  val numUnreadPosts : Int
)
