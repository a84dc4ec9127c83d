/*
 * Hosts one profile item's detail fragment. It reads the item ID and type from the launching
 * intent, rejects missing or empty values with an IllegalArgumentException, and places a
 * ProfileV2ItemFragmentView into the dynamic screen container. On each resume it hides the app
 * bar, and on finish it plays a slide-out transition.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout

class ProfileV2ItemActivity : BaseSelfServiceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the existing fragment, so the extras are not
        // checked again and no second fragment is added.
        savedInstanceState?.let { return }

        val itemID = intent.getStringExtra(ITEM_ID)
        if (itemID == null || itemID.isEmpty()) {
            throw IllegalArgumentException("itemID id is null or empty")
        }

        val itemType = intent.getStringExtra(ITEM_TYPE)
        if (itemType == null || itemType.isEmpty()) {
            throw IllegalArgumentException("item type is null or empty")
        }

        showProfileItemFragment(itemID, itemType)
    }

    fun showProfileItemFragment(itemID: String, itemType: String) {
        val fragment = ProfileV2ItemFragmentView.newInstance(itemID, itemType)
        // Uses replace rather than add, so calling this again swaps out the current item fragment
        // instead of stacking a second one in the container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.activity_dynamic_screen_content, fragment)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }


    override fun getScreenName() = ""

    override fun getLayoutID() = R.layout.activity_dynamic_screen

    override fun getCoordinatorLayout(): CoordinatorLayout = findViewById(R.id.coordinator)

    /**
     * Throws a NullPointerException if no fragment is in the container yet.
     */
    override fun getCurrentFragment(): Fragment = supportFragmentManager.findFragmentById(R.id.activity_dynamic_screen_content)!!

    companion object {
        const val ITEM_ID = "itemID"
        const val ITEM_TYPE = "itemType "
    }

}
