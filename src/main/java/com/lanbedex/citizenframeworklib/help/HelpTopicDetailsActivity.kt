/*
 * Hosts a HelpTopicDetailFragment for the topic name given as an intent extra. The app bar of the
 * shared fragment layout is hidden, because the fragment sets up its own toolbar with a back icon.
 * Back presses go through the base class and then slide the activity out with ActivityNavigator.
 */
package com.lanbedex.citizenframeworklib.help

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

/**
 * This activity displays a [HelpTopicDetailFragment] for a given topic.
 */
class HelpTopicDetailsActivity : BaseSelfServiceActivity() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
        // On recreation the fragment manager restores the fragment along with its arguments, so it
        // is only added on first creation.
        if (savedInstanceState == null) {
            // This may be null; the fragment then falls back to an empty topic name.
            val topicName = intent.getStringExtra(KEY_TOPIC_NAME)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.activity_fragment_content, HelpTopicDetailFragment.newInstance(topicName))
            transaction.commit()
        }
    }

    override fun getLayoutID(): Int =
        R.layout.activity_fragment

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun onBackButtonPressed() {
        super.onBackButtonPressed()
        ActivityNavigator.slideOutActivity(this)
    }

    override fun getScreenName(): String =
        SCREEN_NAME

    companion object {

        const val KEY_TOPIC_NAME = "topic_name"
        const val SCREEN_NAME = "help"

        /**
         * Launch a [HelpTopicDetailsActivity] with the topic name string in the Intent as an extra.
         *
         * @param activity An Activity.
         * @param topicName The name of the topic.
         */
        fun launchViewTopicActivity(activity: Activity, topicName: String?) {
            val intent = Intent(activity, HelpTopicDetailsActivity::class.java)
            // Stored under the same key that onCreate reads the topic back from.
            intent.putExtra(KEY_TOPIC_NAME, topicName)
            ActivityNavigator.startActivity(activity, intent, true)
        }
    }
}
