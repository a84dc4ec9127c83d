/*
 * Pairs two PostListData values: one for discussion posts and one for discussions.
 */
package com.lanbedex.dm.discussions.data

data class DiscussionPostDetails(
    val discussionPostListData: PostListData,
    val discussionListData: PostListData
)
