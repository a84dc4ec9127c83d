/*
 * Keeps a MaterialButtonToggleGroup and a ViewPager in step by building one outlined button per
 * adapter page, labelled with that page's title. Checking a button scrolls the pager to the page
 * at the same index, and selecting a page checks its button and calls onSegmentSelected. Each call
 * first removes the old buttons and listeners, so setup can be repeated; any other page listeners
 * on the pager are removed too.
 */
package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanbedex.citizenframeworklib.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

object ViewPagerSegmentedControlHelper {
    fun setupSegmentedControl(
        context: Context,
        segmentedControl: MaterialButtonToggleGroup,
        viewPager: ViewPager,
        adapter: PagerAdapter,
        selectedSegmentIndex: Int,
        onSegmentSelected: (Int) -> Unit = {}
    ) {

        // With zero or one page there is nothing to switch, so the control is hidden and no
        // listeners are attached.
        if (adapter.count <= 1) {
            segmentedControl.visibility = View.GONE
            return
        }
        segmentedControl.visibility = View.VISIBLE

        //Segmentos -> ViewPager
        segmentedControl.apply {
            removeAllViews()
            clearOnButtonCheckedListeners()
            // One segment is checked at a time, as one page is shown; tapping it again keeps it.
            isSingleSelection = true
            isSelectionRequired = true
        }
        viewPager.clearOnPageChangeListeners()


        for (i in 0 until adapter.count) {
            segmentedControl.addView(createSegmentButton(context ,adapter.getPageTitle(i)))
        }
        // selectedSegmentIndex must be in 0 until adapter.count, or getChildAt returns null and
        // this line throws. The initial state is set before the listeners exist, so
        // onSegmentSelected is not called for it.
        segmentedControl.check(segmentedControl.getChildAt(selectedSegmentIndex).id)
        viewPager.currentItem = selectedSegmentIndex


        segmentedControl.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                // Buttons were added in page order, so a button's child index is its page
                // position.
                val pos = segmentedControl.indexOfChild(group.findViewById(checkedId))
                // onPageSelected below reports the change, so it is reported once.
                viewPager.setCurrentItem(pos, true)
            }
        }
        //ViewPager -> Segmentos
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pos: Int) {

                // The button listener then asks for the page already shown.
                segmentedControl.check(segmentedControl.getChildAt(pos).id)
                onSegmentSelected(pos)
            }

            //Unnecessary methods for this implementation
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(pos: Int, off: Float, offPix: Int) {}
        })
    }

    private  fun createSegmentButton(context : Context ,title : CharSequence?) : MaterialButton {
        return MaterialButton(
            context, null,
            R.attr.materialButtonOutlinedStyle
        ).apply {
            // Weight 1 gives every button an equal share of the group's width.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            text = title
            // A generated id lets check() and findViewById locate each button.
            id = View.generateViewId()
        }
    }
}
