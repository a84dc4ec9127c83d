/*
 * Abstract fragment that shows a subclass's events in a view pager driven by a segmented control,
 * gated on a connected account. On resume it either asks the view model to load events, showing a
 * progress bar, or reuses what is already loaded. Load results arrive as a local broadcast on the
 * subclass's action with a "success" extra. That broadcast runs onDataLoaded, which repopulates
 * events for the selected clients, rebuilds the pager and decides whether to show the
 * informational banner. The receiver lives only between onStart and onStop, and subclasses supply
 * the preferences, pager adapter, filter key and broadcast action.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.clientselect.ClientFilterHelper
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.views.informational.InformationalContainer
import com.lanbedex.dm.framework.views.informational.InformationalView
import com.google.android.material.button.MaterialButtonToggleGroup

abstract class EventsContainerFragment<EVENT : Event> : BaseDMFragment() {

    companion object {
        const val UPCOMING = 0
        const val PAST = 1
        const val CANCELLED = 2
        private const val INFORMATIONAL_DELAY: Int = 800
    }

    /**
     * Computed on first access, which happens in onCreateOptionsMenu, then cached for the
     * fragment's lifetime. Clients added later do not change it.
     */
    private val hasClients: Boolean by lazy { viewModel.countClients() > 0 }

    lateinit var sharedPreferences: CitizenSharedPreferences
    private lateinit var segmentedControl: MaterialButtonToggleGroup
    private lateinit var viewPager: ViewPager
    private lateinit var progress: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var clientFilterHelper: ClientFilterHelper
    open val viewModel: EventsViewModel<EVENT> by viewModels()

    /**
     * Assigned in onStart so onStop can unregister the same receiver instance.
     */
    private lateinit var receiverDataLoader: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the informational handling and the menu toggle read these
        // preferences later.
        sharedPreferences = initSharedPreferences()
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        segmentedControl = view.findViewById(R.id.segmented_control)
        viewPager = view.findViewById(R.id.fragment_container_view_pager)
        progress = view.findViewById(R.id.container_progress)
        toolbar = view.findViewById(R.id.toolbar)

        toolbar.isGone = true

        // The refresh observer and the client filter helper exist only for a connected account.
        // Any code touching clientFilterHelper must check that first or it hits an uninitialized
        // lateinit.
        if (ConnectAccountData.isAccountConnected()) {
            viewModel.refresh.observe(viewLifecycleOwner) {
                triggerDataLoad(isRefresh = true)
            }
            // When the client selection changes, the menu is rebuilt so the filter icon can switch
            // to filled, and the view model learns whether any client is selected.
            clientFilterHelper = ClientFilterHelper(this, getFilterKey()) {
                requireActivity().invalidateOptionsMenu()
                viewModel.filterActive.value = it.isNotEmpty()
            }
        } else {
            // Without an account the pager and segments are hidden and the content frame shows the
            // not-connected view instead.
            segmentedControl.isGone = true
            viewPager.isGone = true
            val contentFrame: FrameLayout = requireView().findViewById(R.id.content_frame)
            showAccountNotConnected(contentFrame)
        }
    }

    override fun onStart() {
        super.onStart()
        registerDataLoadReceiver()
    }

    override fun onResume() {
        super.onResume()
        if (ConnectAccountData.isAccountConnected()) {
            // When the refresh manager flags this screen, a full load runs. Otherwise the
            // already-loaded data is treated as a successful load and re-rendered.
            val screenID = this.getScreenID()
            val needsRefresh = ScreenRefreshManager.needsRefresh(screenID)
            if (needsRefresh) {
                triggerDataLoad(false)
            } else {
                onDataLoaded(true)
            }
        }
    }

    override fun onStop() {
        unregisterDataLoadReceiver()
        super.onStop()
    }

    /**
     * Refreshes from viewModel.refresh keep the progress bar hidden; only resume-triggered loads
     * show it. Either way, completion is reported through the broadcast handled in
     * registerDataLoadReceiver.
     */
    private fun triggerDataLoad(isRefresh: Boolean) {
        if (!isRefresh) {
            progress.visibility = View.VISIBLE
        }
        viewModel.loadEvents(isRefresh, null)
    }

    abstract fun getBroadcastAction(): String

    private fun onDataLoaded(success: Boolean) {
        // Progress is hidden before the account check so it never stays visible. The early return
        // also keeps a disconnected screen away from the uninitialized clientFilterHelper.
        progress.visibility = View.GONE
        if (!ConnectAccountData.isAccountConnected()) {
            return
        }
        // On failure the events are not repopulated, but the pager and informational are still
        // rebuilt from whatever the view model already holds.
        if (success) {
            viewModel.populateEvents(clientFilterHelper.selectedClients())
        }
        setupSegmentedControl()
        handleInformational()
    }

    /*** Sets up the segmented control.  Relies on having data*/
    private fun setupSegmentedControl() {
        // Uses the count before filtering, so two cancelled events belonging only to unselected
        // clients still pass true.
        val adapter = initPagerAdapter(viewModel.unfilteredCancelledEventsCount > 0)
        viewPager.adapter = adapter
        // The chosen segment is written back to the view model, so a rebuilt adapter reopens on
        // the same page.
        ViewPagerSegmentedControlHelper.setupSegmentedControl(
            requireContext(),
            segmentedControl,
            viewPager,
            adapter,
            viewModel.selectedSegment
        ) { selectedSegment ->
            viewModel.selectedSegment = selectedSegment
        }
    }

    private fun registerDataLoadReceiver() {
        // Register to receive messages.
        val mMessageFilter = IntentFilter(getBroadcastAction())
        val callbackreceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Extract data included in the Intent
                val success = intent.getBooleanExtra("success", false)
                onDataLoaded(success)

            }
        }
        receiverDataLoader = callbackreceiver
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(callbackreceiver, mMessageFilter)

    }

    private fun unregisterDataLoadReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiverDataLoader)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // Needs both at least one client and an initialized helper. For example, a disconnected
        // account never shows the filter even when clients exist.
        if (hasClients && ::clientFilterHelper.isInitialized) {
            inflater.inflate(R.menu.filter_menu, menu)
            val filterItem = menu.findItem(R.id.filter_action)
            filterItem.setIcon(
                if (clientFilterHelper.filterActive()) R.drawable.ic_filter_list_filled else R.drawable.ic_filter_list
            )
        }
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(
        item: MenuItem,
    ): Boolean {
        when (item.itemId) {
            R.id.filter_action -> {
                clientFilterHelper.openClientSelect()
                return true
            }
            // Menu item id 109 toggles the informational banner. It stores the new choice in
            // preferences before showing or hiding it, so the next data load keeps the same state.
            109 -> {
                val key = this.getInformationalKey()
                val currentlyDisplayed = isInformationalDisplayed()
                if (currentlyDisplayed) {
                    sharedPreferences.setShowInformationalFor(key, false)
                    hideInformational()
                } else {
                    sharedPreferences.setShowInformationalFor(key, true)
                    showInformational()
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    abstract fun initSharedPreferences(): CitizenSharedPreferences

    abstract fun initPagerAdapter(
        showCancelledEvents: Boolean,
    ): EventsPagerAdapter<EVENT>

    abstract fun getFilterKey(): String

    private fun handleInformational() {
        // Shows the banner only when preferences allow it and the stored message is non-empty.
        // Showing waits INFORMATIONAL_DELAY, 800 ms, on the main looper; hiding happens at once.
        val shouldShowInformationals = sharedPreferences.showInformationalFor(getInformationalKey())
        if (shouldShowInformationals && TextValidator.isNotNullOrEmpty(getInformationalMessage())) {
            Handler(Looper.getMainLooper()).postDelayed({
                showInformational()
            }, INFORMATIONAL_DELAY.toLong())
        } else {
            hideInformational()
        }
    }

    /**
     * The message text comes from preferences under the same informational key that controls
     * visibility.
     */
    override fun getInformationalMessage(): String? {
        return sharedPreferences.getInformationalFor(getInformationalKey())
    }

    /**
     * Each access builds a new listener. Its callbacks keep the informational menu icon in step
     * with whether the banner is shown.
     */
    private val informationalListener: InformationalView.InformationalListener
        get() {
            return object : InformationalView.InformationalListener {
                override fun onInformationalShown() {
                    updateInformationalsIcon(true)
                }

                override fun onInformationalHidden() {
                    updateInformationalsIcon(false)
                }
            }
        }

    /**
     * Works only when the host activity implements InformationalContainer; otherwise it silently
     * does nothing. The listener is attached before showing so the shown callback reaches this
     * fragment.
     */
    private fun showInformational(animate: Boolean = true) {
        val informationalContainer = activity as? InformationalContainer
        informationalContainer?.setInformationalListener(informationalListener)
        informationalContainer?.showInformational(getInformationalMessage(), animate)
    }

    private fun hideInformational(animate: Boolean = true) {
        val informationalContainer: InformationalContainer? = activity as? InformationalContainer
        informationalContainer?.hideInformational(animate)
    }

    /**
     * Treats a host that is not an InformationalContainer as not displaying, so the toggle in
     * onOptionsItemSelected would then try to show.
     */
    private fun isInformationalDisplayed(): Boolean {
        val informationalContainer: InformationalContainer? = requireActivity() as? InformationalContainer
        return informationalContainer?.isInformationalDisplayed() == true
    }
}
