/*
 * Hosts one chat conversation screen. On first creation it reads the chat ID and keyboard flag
 * from the launching intent, builds the conversation fragment from them and puts it in the
 * dynamic-screen container. The base-class overrides expose that layout, coordinator and current
 * fragment. Each resume hides the default app bar, and finishing plays a slide-out transition.
 */
package com.lanbedex.citizenframeworklib.chats

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout

/**
 * Activity for viewing and participating in a chat conversation.
 */
class ChatConversationActivity : BaseSelfServiceActivity() {

    companion object {
        const val KEY_CHAT_ID = "chatID"
        const val KEY_SHOW_KEYBOARD = "showKeyboard"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If we have a saved instance state, don't recreate the fragment
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragment already there, so
            // building another would add a duplicate.
            return
        }

        val chatID = intent.getStringExtra(KEY_CHAT_ID)
        if (chatID.isNullOrEmpty()) {
            // A missing or empty chat ID makes the launch fail rather than show an empty
            // conversation.
            throw IllegalArgumentException("chatID is null or empty")
        }

        // False when the extra is absent.
        val showKeyboard = intent.getBooleanExtra(KEY_SHOW_KEYBOARD, false)
        val fragment = ChatConversationFragment.newInstance(
            chatID = chatID,
            showKeyboard = showKeyboard
        )

        // Allowing state loss avoids an exception if the state has already been saved when this
        // commits.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_dynamic_screen_content, fragment)
            .commitAllowingStateLoss()
    }

    override fun getLayoutID(): Int = R.layout.activity_dynamic_screen

    override fun getCoordinatorLayout(): CoordinatorLayout =
        findViewById<View>(R.id.coordinator) as CoordinatorLayout

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_dynamic_screen_content)
    }

    override fun getScreenName(): String {
        return "Chat"
    }

    override fun onResume() {
        super.onResume()
        // hide the default app bar
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
    }

    override fun finish() {
        super.finish()
        // Applied right after super.finish() so the slide-out plays as this activity closes.
        ActivityNavigator.slideOutActivity(this)
    }
}
