/*
 * Shows a long-press popup menu for a discussion post. The menu is chosen by whether the current
 * user sent the post. Copy goes to the inherited copyText, and info goes to the injected callback.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.view.View

import com.lanbedex.dm.core.ui.menus.PopupMenuLauncher
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.PostListData

class DiscussionPostLongPressListener(
    private val showInfoScreen: (post: PostListData) -> Unit
) : BasePostLongPressListener() {

    override fun onLongPress(selectedPost: PostListData, view: View) {
        val contextMenuRes =
            if (selectedPost.sentByCurrentUser) R.menu.discussion_sent_post_context
            else R.menu.discussion_received_post_context

        PopupMenuLauncher.showMenu(view, contextMenuRes, { menuItem ->
            when (menuItem.itemId) {
                R.id.post_copy -> copyText(selectedPost, view)
                R.id.post_info -> showInfoScreen(selectedPost)
            }
            // Returns true for every item, including unmatched ids, so each click counts as
            // handled.
            true
        })
    }
}
