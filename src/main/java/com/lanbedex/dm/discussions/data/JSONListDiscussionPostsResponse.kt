/*
 * Wraps a listing of discussion posts, carried in its data property.
 */
package com.lanbedex.dm.discussions.data

data class JSONListDiscussionPostsResponse(val data: List<JSONDiscussionPost>)
