/*
 * Hosts an event detail fragment supplied by a subclass inside the dynamic screen layout, taking
 * the event ID and optional type from the launching intent. After injection it either adds the
 * fragment on first creation or leaves the restored one in place. In both cases it observes
 * NavigationUtil's screen ID stream, so a navigation request closes this screen and opens
 * LandingActivity on that screen.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenActivity
import com.lanbedex.citizenframeworklib.navigation.LandingActivity
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

abstract class EventDetailActivity : CitizenDynamicScreenActivity() {

    @Inject
    lateinit var navigationUtil: NavigationUtil

    abstract fun getEventDetailFragment(eventID: String, eventType: String?): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)

        // When restored from saved state the fragment is not replaced again, and only the
        // navigation observer is registered before returning.
        if (savedInstanceState != null) {
            navigationUtil.showScreenIDData.observe(this, Observer(::goToScreen))
            return
        }

        val eventID = intent.getStringExtra(EVENT_ID)
        // A missing or empty ID stops the activity at creation, while the event type may be null.
        if (eventID.isNullOrEmpty()) {
            throw IllegalArgumentException("event id is null or empty")
        }

        val eventType = intent.getStringExtra(EVENT_TYPE)

        showEventFragment(eventID, eventType)

        navigationUtil.showScreenIDData.observe(this, Observer(::goToScreen))
    }

    private fun showEventFragment(eventID: String, eventType: String?) {
        val fragment = getEventDetailFragment(eventID, eventType)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.citizen_dynamic_screen_content,
            fragment
        ).commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // The layout's app bar is hidden on every resume, and the event fragment sets up its own
        // toolbar.
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_citizen_dynamic_screen_details
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment {
        // Throws if called before a fragment is in the content container.
        return supportFragmentManager.findFragmentById(R.id.citizen_dynamic_screen_content)!!
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    /**
     * Opens LandingActivity with the screen ID in the navigateToScreen extra, then calls
     * super.finish() directly, so the overridden finish() does not add a second slide-out.
     */
    fun goToScreen(screenID: String) {
        val intent = Intent(this, LandingActivity::class.java)
        intent.putExtra("navigateToScreen", screenID)
        ActivityNavigator.startActivity(this, intent, false)
        ActivityNavigator.slideOutActivity(this)
        super.finish()
    }

    companion object {
        const val EVENT_ID = "eventID"
        const val EVENT_TYPE = "eventType"
    }

}
