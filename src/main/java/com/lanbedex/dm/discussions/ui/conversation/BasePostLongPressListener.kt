/*
 * Gives posts a long-press context menu whose only handled entry copies the post's message to the
 * clipboard as plain text. Subclasses can override the menu handling or the copy step.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Toast
import com.lanbedex.dm.core.ui.menus.PopupMenuLauncher
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.PostListData

/**
 * Base implementation that provides common long-press behavior for posts.
 */
open class BasePostLongPressListener {

    open fun onLongPress(selectedPost: PostListData, view: View) {
        PopupMenuLauncher.showMenu(
            anchorView = view,
            menuResID = R.menu.discussion_received_post_context,
            callback = { menuItem ->
                when (menuItem.itemId) {
                    R.id.post_copy -> {
                        copyText(selectedPost, view)
                        // Returning true marks the item as handled; any other item returns false.
                        true
                    }
                    else -> false
                }
            }
        )
    }

    open fun copyText(selectedPost: PostListData, view: View) {
        val context = view.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipLabel = context.getString(R.string.discussion_post_text_clipboard_label)
        clipboard.setPrimaryClip(ClipData.newPlainText(clipLabel, selectedPost.message))
        // Android 13 and later show their own clipboard confirmation, so the toast appears only on
        // API 32 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(context, R.string.discussion_post_text_copied, Toast.LENGTH_LONG).show()
        }
    }
}
