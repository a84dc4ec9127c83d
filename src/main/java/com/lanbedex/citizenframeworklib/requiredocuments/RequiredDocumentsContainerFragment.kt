/*
 * Hosts the required-documents pages in a ViewPager and manages one floating action button for
 * them. Two preferences are read once per instance: one decides whether the pager adapter includes
 * the uploaded tab and whether a segmented control and page listener are set up, and the other
 * gates the button. The button is refreshed both when a page is selected and when an
 * "UploadsLoaded" local broadcast arrives, which is received only between onStart and onStop. When
 * the selected page is an UploadsFragment, the button takes its content description and click
 * handling from that fragment. The selected segment index lives in an activity-scoped view model.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment
import com.lanbedex.dm.framework.screenmanager.ScreenManager
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

class RequiredDocumentsContainerFragment : BaseDMFragment() {

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * Runs at construction, so sharedPreferences is set before any lazy property below reads it.
     */
    init {
        // Injections
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Scoped to the activity, so the saved segment index outlives this fragment's view and
     * instance.
     */
    private val viewModel: RequiredDocumentsViewModel by activityViewModels()

    /**
     * Looked up on every access through requireView(), so this throws if used when no view exists.
     */
    private val viewPager: ViewPager get() = run {
        requireView().findViewById<ViewPager>(R.id.fragment_container_view_pager)
    }

    private val floatingActionButton: FloatingActionButton get() = run {
        requireView().findViewById<FloatingActionButton>(R.id.fragment_container_fab)
    }

    /**
     * Read once per fragment instance, so a preference change shows only after the fragment is
     * recreated.
     */
    private val showRequiredDocumentsUploadedTab: Boolean by lazy {
        sharedPreferences.isShowRequiredDocumentsUploadedTab()
    }

    private val showRequiredDocumentsUploadedAdd: Boolean by lazy {
        sharedPreferences.isShowRequiredDocumentsUploadedAdd()
    }

    /**
     * Lazy because requireContext() needs the fragment attached. It uses childFragmentManager so
     * the pages are nested under this fragment.
     */
    private val adapter: RequiredDocumentsPagerAdapter by lazy {
        RequiredDocumentsPagerAdapter(
            childFragmentManager,
            requireContext(),
            showRequiredDocumentsUploadedTab
        )
    }

    /**
     * The uploads page may finish loading after it was selected, so this re-checks the button for
     * whichever page is now current.
     */
    private val uploadsLoadedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val selectedFragment = adapter.getRegisteredFragment(viewPager.currentItem)
            updateFloatingActionButton(selectedFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.toolbar).visibility = View.GONE

        viewPager.adapter = adapter

        // When the uploaded tab is off, there is no segmented control and no page listener. The
        // button then changes only through the broadcast.
        if (!showRequiredDocumentsUploadedTab) return

        ViewPagerSegmentedControlHelper.setupSegmentedControl(
            requireContext(),
            view.findViewById(R.id.segmented_control),
            viewPager,
            adapter,
            viewModel.containerSelectedSegmentIndex
        ) { index -> viewModel.containerSelectedSegmentIndex = index }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Reads viewPager.currentItem instead of position. getRegisteredFragment can
                // return null if that page's fragment is not registered yet.
                val selectedFragment = adapter.getRegisteredFragment(viewPager.currentItem)
                updateFloatingActionButton(selectedFragment)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Broadcasts sent while the fragment is stopped are not delivered, and none are replayed
        // on the next onStart.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(uploadsLoadedReceiver, IntentFilter("UploadsLoaded"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(uploadsLoadedReceiver)
        super.onStop()
    }

    override fun getInformationalKey(): String {
        return ""
    }

    override fun getScreenID(): String {
        return "REQUIRED_DOCUMENTS"
    }

    /**
     * Shows the button only when three things hold: the page is an UploadsFragment, the "UPLOADS"
     * screen is loaded, and the disable preference is false. For example, on the uploads page
     * before its screen loads, the button stays hidden until the broadcast triggers this again.
     */
    private fun updateFloatingActionButton(selectedFragment: Fragment?) {
        if (!showRequiredDocumentsUploadedAdd) return

        val uploadsFragment = if (selectedFragment is UploadsFragment) {
            selectedFragment
        } else {
            null
        }
        val isFabSet = uploadsFragment != null
        if (isFabSet) {
            floatingActionButton.contentDescription = uploadsFragment?.getFABContentDescription()
            // The listener captures this fragment instance. On other pages it keeps the old
            // listener, but the button is hidden then.
            floatingActionButton.setOnClickListener { view ->
                uploadsFragment?.onFABClick(view)
            }
        }
        val isUploadsScreenLoaded = ScreenManager.isScreenLoaded("UPLOADS")
        updateFloatingActionButtonVisibility(isFabSet && isUploadsScreenLoaded && !sharedPreferences.isDisableUploadsScreenFab())
    }

    private fun updateFloatingActionButtonVisibility(visible: Boolean) {
        val nextIcon = R.drawable.ic_add

        val context = context

        // context is null when the fragment is detached, and then the button is hidden instead of
        // shown.
        if (nextIcon != 0 && ViewUtil.isValidContext(context) && visible) {
            context?.let {
                // The icon is set before the button is shown, so it never appears with a stale
                // icon.
                ViewUtil.setFloatingActionButtonIcon(it, floatingActionButton, nextIcon)
            }

            ViewUtil.showFloatingActionButton(floatingActionButton, null)
        } else {
            ViewUtil.hideFloatingActionButton(floatingActionButton, null)
        }
    }

    override fun shouldTrackScreen(): Boolean {
        return false
    }
}
