/*
 * Supplies the walkthrough pages to a ViewPager, inflating each one from a view binding and using
 * its root view as the page key. In modal mode it adds one welcome page and shifts data indices to
 * make room: the welcome page comes first for left-to-right and last for right-to-left. Content
 * pages are tagged with their position so the activity can find them. Their body text links
 * accessibility focus to the dots indicator.
 */
package com.lanbedex.citizenframeworklib.walkthrough

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter

import com.lanbedex.citizenframeworklib.data.models.WalkthroughData
import com.lanbedex.citizenframeworklib.databinding.FragmentWalkthroughBinding
import com.lanbedex.citizenframeworklib.databinding.WalkthroughWelcomeBinding
import com.lanbedex.citizenframeworklib.dotsindicator.BaseDotsIndicator
import com.lanbedex.citizenframeworklib.dotsindicator.SpringDotsIndicator
import com.lanbedex.dm.core.data.DeviceUtil

class WalkthroughPagerAdapter(
    context: Context,
    private val data: List<WalkthroughData>,
    private val indicator: BaseDotsIndicator,
    private val isModal: Boolean,
) : PagerAdapter() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun instantiateItem(
        collection: ViewGroup,
        position: Int,
    ): Any {
        val isRTL = DeviceUtil.isRTL()
        // The welcome page sits at position 0 for LTR and at the last position for RTL. For
        // example, 3 items in modal mode put it at 0 for LTR or at 3 for RTL.
        val showWelcomeScreen = (isRTL && position == count - 1) || (!isRTL && position == 0)
        if (isModal && showWelcomeScreen) {
            val welcomeBinding = WalkthroughWelcomeBinding.inflate(layoutInflater)
            ViewCompat.setAccessibilityHeading(welcomeBinding.walkthroughWelcomeHeading, true)
            collection.addView(welcomeBinding.root)
            return welcomeBinding.root
        }

        // Only LTR modal pages shift by one, because the welcome page took position 0. In RTL the
        // welcome page takes the last position, so positions 0..2 map straight to data[0..2] of
        // the reversed list.
        val current =
            if (isModal && !isRTL && position > 0) {
                data[position - 1]
            } else {
                data[position]
            }
        val binding = FragmentWalkthroughBinding.inflate(layoutInflater)
        binding.fragmentWalkthroughImage.setImageResource(current.image)
        binding.fragmentWalkthroughTextHeading.setText(current.headingText)
        binding.fragmentWalkthroughTextBody.setText(current.bodyText)

        // Once the body text gains accessibility focus, make the dot
        // controls of the indicator focusable.
        binding.fragmentWalkthroughTextBody.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onPopulateAccessibilityEvent(
                    host: View,
                    event: AccessibilityEvent,
                ) {
                    // For this event the default population is skipped. Any other event, or a
                    // different indicator type, gets the default handling.
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED &&
                        indicator is SpringDotsIndicator
                    ) {
                        indicator.setDotControlsFocusable(true)
                    } else {
                        super.onPopulateAccessibilityEvent(host, event)
                    }
                }
            }

        ViewCompat.setAccessibilityHeading(binding.fragmentWalkthroughTextHeading, true)
        collection.addView(binding.root)
        binding.root.tag = "walkthrough$position"

        return binding.root
    }

    override fun destroyItem(
        collection: ViewGroup,
        position: Int,
        view: Any,
    ) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // Modal mode adds one page for the welcome view, so 3 items give 4 pages.
        var pagerCount = data.size
        if (isModal) {
            pagerCount++
        }
        return pagerCount
    }

    override fun isViewFromObject(
        view: View,
        obj: Any,
    ): Boolean {
        // instantiateItem returns the root view itself as the key, so an identity check matches
        // page and view.
        return view === obj
    }
}
