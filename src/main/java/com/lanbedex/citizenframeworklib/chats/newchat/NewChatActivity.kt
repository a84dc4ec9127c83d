/*
 * Hosts the new-chat flow by placing a NewChatContainerFragment into the base layout's content
 * slot. It reports whichever fragment occupies that slot as the current one.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class NewChatActivity : BaseSelfServiceActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.activity_self_service_fragment_content,
                    NewChatContainerFragment()
                )
                .commit()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_self_service_fragment
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_self_service_fragment_content)
    }

    override fun getScreenName(): String {
        return "New Chat"
    }

    /**
     * The dialog-style slide-out transition is applied right after finishing, so the screen leaves
     * with that animation.
     */
    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutDialogActivity(this)
    }
}
