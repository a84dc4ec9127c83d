/*
 * Hosts a details screen for one item. onCreate takes the DETAIL_ID_KEY id from the intent and
 * loads the item with readData on an I/O thread. Back on the main thread it sets a back-arrow
 * toolbar titled by title() and puts the fragment from createDetailsFragment into the content
 * container. Subclasses supply only these three hooks.
 */
package com.lanbedex.citizenframeworklib.documents

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.navigation.ActivityNavigator

@Suppress("SameParameterValue")
abstract class BaseDocumentDetailsActivity<DATA : Any> : BaseSelfServiceActivity() {

    override fun getScreenName(): String {
        return title()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_dynamic_screen
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_dynamic_screen_content)
    }

    private val detailsToolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }

    override fun getToolbar(): Toolbar {
        return detailsToolbar
    }

    protected abstract fun createDetailsFragment(data: DATA): Fragment

    /**
     * Runs on the I/O thread, so implementations must not touch views; its result goes unchanged
     * to createDetailsFragment.
     */
    protected abstract fun readData(id: String): DATA

    protected abstract fun title(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handler = Handler(Looper.getMainLooper())
        // Load the data off the main thread, then build the UI back on it
        DMExecutors.ioThread {
            // The extra is required: if the caller left out DETAIL_ID_KEY, the !! throws on the
            // background thread.
            val dataID = intent.getStringExtra(DETAIL_ID_KEY)!!
            val data = readData(dataID)
            handler.post {
                setToolbarActionBack()
                toolbar.title = title()
                // After recreation the fragment manager restores the earlier fragment itself, so
                // adding another here would stack a duplicate; the data is still re-read every
                // time.
                if (savedInstanceState == null) {
                    val fragment: Fragment = createDetailsFragment(data)
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.activity_dynamic_screen_content, fragment)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun finish() {
        // The slide-out transition is applied after super.finish so that it replaces the default
        // exit animation.
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    companion object {
        const val DETAIL_ID_KEY = "detail_id"
    }
}
