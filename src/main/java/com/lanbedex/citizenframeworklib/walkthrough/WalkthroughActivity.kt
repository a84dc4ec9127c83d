/*
 * Runs the onboarding walkthrough and marks the welcome screen and first launch as done. It builds
 * pages from the walkthrough.json asset, keeps only those that match the user's saved tags, and
 * shows them in a ViewPager with a dots indicator labelled from each page's heading string. The
 * isModal extra, set by launchActivity, decides the toolbar icon, whether WalkthroughPagerAdapter
 * adds a welcome page, and whether leaving goes on to LandingActivity. For right-to-left layouts
 * the list is reversed and the pager opens on its last page, so reading still begins at the first
 * item.
 */
package com.lanbedex.citizenframeworklib.walkthrough

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.WalkthroughData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.dotsindicator.BaseDotsIndicator
import com.lanbedex.citizenframeworklib.navigation.LandingActivity
import com.lanbedex.dm.core.data.AssetLoader
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.resources.ResourceLoader

import org.json.JSONObject

class WalkthroughActivity : BaseSelfServiceActivity() {
    /**
     * Read from the intent in onCreate before initToolbar runs, because the toolbar icon and its
     * description depend on it.
     */
    private var isModal: Boolean = false

    override fun getLayoutID(): Int = R.layout.activity_walkthrough

    override fun getScreenName(): String = SCREEN_NAME

    override fun getCoordinatorLayout(): CoordinatorLayout = findViewById(R.id.activity_walkthrough_coordinatorlayout)

    override fun getCurrentFragment(): Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debug("LOGIN", "Walkthrough screen loaded.")
        CitizenInjectionWrapper
            .getInstance()
            .citizenApplication
            .citizenComponent
            .inject(this)
        isModal = intent.getBooleanExtra(KEY_IS_MODAL, false)
        initToolbar()

        val viewPager: ViewPager = findViewById(R.id.activity_walkthrough_view_pager)
        val viewPagerIndicator: BaseDotsIndicator = findViewById(R.id.activity_walkthrough_view_pager_indicator)
        val citizenWrapper: Context = this
        val sharedPrefs = CitizenSharedPreferences(citizenWrapper)
        // Both flags are cleared on every onCreate, including recreation, before any page is
        // shown.
        sharedPrefs.setShowWelcomeScreen(false)
        sharedPrefs.setInitialAppLaunch(citizenWrapper, false)
        val walkthroughList = listWalkthroughData()
        // Returns null when the position falls outside the walkthrough list.
        viewPagerIndicator.setTitleResolver { position ->
            val data = walkthroughList.getOrNull(position)
            data?.headingText?.let { getString(it) }
        }
        val viewPagerAdapter = WalkthroughPagerAdapter(citizenWrapper, walkthroughList, viewPagerIndicator, isModal)
        viewPager.adapter = viewPagerAdapter
        viewPagerIndicator.attachTo(viewPager)

        val isRTL = DeviceUtil.isRTL()
        // The RTL list is reversed, so the last pager page holds the start of the walkthrough, and
        // the jump there has no animation. With 3 items in modal mode the count is 4 and the pager
        // opens on position 3, the welcome page.
        if (isRTL) {
            viewPager.setCurrentItem(viewPagerAdapter.count - 1, false)
        }

        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Only content pages carry the walkthrough tag, so on the welcome page the
                    // lookup finds nothing and focus stays put. On other pages focus moves to the
                    // heading, so screen readers start there.
                    val currentItem = viewPager.findViewWithTag<View>("walkthrough$position")
                    currentItem
                        ?.findViewById<View?>(R.id.fragment_walkthrough_text_heading)
                        ?.requestFocus()
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pager is looked up again after super.onDestroy to drop the listener added in
        // onCreate, which holds a reference to this pager.
        val viewPager: ViewPager = findViewById(R.id.activity_walkthrough_view_pager)
        viewPager.clearOnPageChangeListeners()
    }

    /**
     * Sets the toolbar as the support action bar with a close or back navigation icon.
     */
    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val iconRes = if (isModal) R.drawable.ic_close else R.drawable.ic_arrow_back
        val contentDescriptionRes = if (isModal) R.string.nav_button_close else R.string.nav_button_back
        toolbar.setNavigationIcon(iconRes)
        toolbar.setNavigationContentDescription(contentDescriptionRes)
        toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }
    }

    /**
     * Items keep the asset's order, minus those rejected by checkTags, and the list is empty when
     * AssetLoader returns null. Drawable and string names become resource IDs through
     * ResourceLoader.
     */
    private fun listWalkthroughData(): List<WalkthroughData> {
        // Parse and construct walkthrough items from static config.
        val walthroughList = mutableListOf<WalkthroughData>()
        val walkthroughJson: Context = this
        val configObject = AssetLoader.getJSONFromAsset(walkthroughJson, "walkthrough.json")
        configObject?.let {
            // getJSONArray and getString throw JSONException if the data array or one of an item's
            // resource-name keys is missing.
            val walkthroughArray = configObject.getJSONArray("data")
            val arrayLength = walkthroughArray.length()
            val userTags = CitizenSharedPreferences(walkthroughJson).userTags

            for (i in 0 until arrayLength) {
                val walkthroughJSON = walkthroughArray.getJSONObject(i)

                if (!checkTags(walkthroughJSON, userTags)) {
                    continue
                }

                // Get resource identifiers from string and determine integer values.
                val image = walkthroughJSON.getString("imageResourceID")
                val headingText = walkthroughJSON.getString("headingResourceID")
                val bodyText = walkthroughJSON.getString("bodyResourceID")
                walthroughList.add(
                    WalkthroughData().apply {
                        this.image = ResourceLoader.getResourceIdentifier(walkthroughJson, ResourceLoader.ResourceType.DRAWABLE, image, 0)
                        this.headingText = ResourceLoader.getResourceIdentifier(walkthroughJson, ResourceLoader.ResourceType.STRING, headingText, 0)
                        this.bodyText = ResourceLoader.getResourceIdentifier(walkthroughJson, ResourceLoader.ResourceType.STRING, bodyText, 0)
                    },
                )
            }
        }
        return (if (DeviceUtil.isRTL()) walthroughList.reversed() else walthroughList)
    }

    /**
     * An item with no tags or an empty tags array is shown to everyone. Otherwise one matching
     * user tag is enough: tags [a, b] with user tags [b] include the item.
     */
    private fun checkTags(currentWalkthroughObject: JSONObject, userTags: List<String>): Boolean {
        val requiredTags = currentWalkthroughObject.optJSONArray("tags")
        if (requiredTags == null || requiredTags.length() == 0) {
            return true
        }
        // If any of the required tags are present, the item should be included
        val tagsLength = requiredTags.length()
        for (index in 0 until tagsLength) {
            val requiredTag = requiredTags.getString(index)
            if (userTags.contains(requiredTag)) {
                return true
            }
        }
        return false
    }

    override fun onBackButtonPressed() {
        // Modal mode leaves with the full-screen dialog exit; otherwise the screen slides out to
        // the right.
        val enterAnim = if (isModal) R.anim.activity_fade_in else R.anim.slide_in_left
        val exitAnim = if (isModal) R.anim.full_screen_dialog_exit else R.anim.slide_out_right

        // When shown modally, go on to the landing screen instead of returning to the previous one
        if (isModal) {
            ActivityNavigator.startActivity(this, Intent(this, LandingActivity::class.java), false)
            // finish keeps this screen from staying under the landing screen.
            finish()
        } else {
            super.onBackButtonPressed()
        }
        // Called after starting or finishing, so the chosen transition replaces the default one.
        overridePendingTransition(enterAnim, exitAnim)
    }

    companion object {
        const val SCREEN_NAME = "walkthrough"
        private const val KEY_IS_MODAL = "isModal"

        @JvmStatic
        fun launchActivity(activity: Activity, isModal: Boolean) {
            val intent = Intent(activity, WalkthroughActivity::class.java)
            intent.putExtra(KEY_IS_MODAL, isModal)
            // This enter animation pairs with the full-screen dialog exit in onBackButtonPressed.
            // The two modes pass different last arguments to ActivityNavigator.startActivity.
            if (isModal) {
                ActivityNavigator.startActivity(activity, intent, false)
                activity.overridePendingTransition(R.anim.full_screen_dialog_enter, R.anim.fade_out)
            } else {
                ActivityNavigator.startActivity(activity, intent, true)
            }
        }
    }
}
