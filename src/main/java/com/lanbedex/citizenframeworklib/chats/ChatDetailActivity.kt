/*
 * Hosts the chat detail screen. On a first launch it reads a chat ID from the launching intent,
 * builds a ChatDetailFragment for it and puts that fragment in the dynamic screen content
 * container. The base activity's hooks return this layout, its coordinator and the hosted
 * fragment. The app bar is hidden on every resume, and finishing runs a slide-out transition.
 */
package com.lanbedex.citizenframeworklib.chats

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout

class ChatDetailActivity : BaseSelfServiceActivity() {

    companion object {
        /**
         * Intent extra key, also used by ChatDetailFragment as its argument key, so both sides
         * read the ID under the same name.
         */
        const val CHAT_ID = "chatID"
    }

    override fun getLayoutID(): Int = R.layout.activity_dynamic_screen

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment {
        // The !! throws if no fragment is attached to the content container.
        return supportFragmentManager.findFragmentById(R.id.activity_dynamic_screen_content)!!
    }

    override fun getScreenName(): String {
        return getString(R.string.chat_details)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) return // the fragment is restored from saved state

        val chatID = intent.getStringExtra(CHAT_ID)
        // require throws IllegalArgumentException, so a missing or empty extra crashes the launch
        // instead of opening an empty chat.
        require(!chatID.isNullOrEmpty()) { "chatID id is null or empty" }

        val fragment: Fragment = ChatDetailFragment.newInstance(chatID)
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_dynamic_screen_content, fragment)
            .commitAllowingStateLoss()

    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume rather than onCreate, so the app bar is hidden again each time the
        // activity returns to the foreground.
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
    }
}
