/*
 * Hosts the feedback form screen. On first creation it places a new FeedbackFormFragment into the
 * content container of a toolbar-less layout. It exposes that container's fragment and the
 * coordinator layout to the base class, and on finish it runs the navigator's slide-out for
 * dialog-style activities.
 */
package com.lanbedex.citizenframeworklib.help

import android.os.Bundle
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

@Keep
class FeedbackFormActivity: BaseSelfServiceActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState != null) return
        val frag = FeedbackFormFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_fragment_content, frag)
            .commitAllowingStateLoss()
    }

    override fun getLayoutID() = R.layout.activity_fragment_no_toolbar

    override fun getCoordinatorLayout() = findViewById<CoordinatorLayout>(R.id.coordinator)

    override fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.activity_fragment_content)

    override fun getScreenName() = "FEEDBACK_FORM"

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutDialogActivity(this)
    }
}
