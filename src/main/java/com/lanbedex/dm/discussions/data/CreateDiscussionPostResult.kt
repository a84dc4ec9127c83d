/*
 * Holds either a created post or an error message, and both default to null.
 */
package com.lanbedex.dm.discussions.data

data class CreateDiscussionPostResult(
    val newPost: PostListData? = null,
    val errorMessage: String? = null
)
