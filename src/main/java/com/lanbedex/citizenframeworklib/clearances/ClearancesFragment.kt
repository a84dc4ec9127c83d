/*
 * Hosts two clearance tabs in a view pager driven by a segmented control, and shows or hides an
 * informational banner provided by the host activity. The view model is activity-scoped, so every
 * message it posts after loading lists reaches this fragment, which then refreshes its options
 * menu and re-evaluates the banner. The banner appears only when a per-key flag in shared
 * preferences is set and a non-empty message is stored, and the options menu item toggles that
 * flag. Show and hide calls have an effect only when the activity implements
 * InformationalContainer.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.FragmentContainerBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.views.informational.InformationalContainer
import com.lanbedex.dm.framework.views.informational.InformationalView
import javax.inject.Inject

class ClearancesFragment : BaseDMFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and binding's !! throws outside that
     * window.
     */
    private var _binding: FragmentContainerBinding? = null

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * activityViewModels shares one instance with any fragment of the same activity that asks for
     * this type.
     */
    private val viewModel: ClearanceListsViewModel by activityViewModels()

    private val binding get() = _binding!!

    init {
        // Injecting in init sets sharedPreferences before any lifecycle callback reads it.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onOptionsItemSelected receives the informational menu item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide toolbar
        binding.fragmentContainerAppBar.toolbar.visibility = View.GONE

        val pagerAdapter = ClearancesPagerAdapter(childFragmentManager, requireContext())
        binding.fragmentContainerViewPager.adapter = pagerAdapter

        ViewPagerSegmentedControlHelper.setupSegmentedControl(
            requireContext(),
            binding.segmentedControl,
            binding.fragmentContainerViewPager,
            pagerAdapter,
            0
        ) { }

        // The posted value is ignored. handleInformational reads the stored copy instead, which
        // the view model saves before it posts.
        viewModel.informationalMessage.observe(viewLifecycleOwner) { _ ->
            activity!!.invalidateOptionsMenu()
            handleInformational()
        }
    }

    override fun getInformationalKey(): String {
        return INFORMATIONAL_KEY
    }

    override fun getScreenID(): String {
        return "CLEARANCES"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.informational -> {
                val key = getInformationalKey()
                // Persisting the flag before showing or hiding keeps the user's choice in effect
                // on the next handleInformational call.
                if (isInformationalDisplayed()) {
                    sharedPreferences.setShowInformationalFor(key, false)
                    hideInformational()
                } else {
                    sharedPreferences.setShowInformationalFor(key, true)
                    showInformational()
                }
                // Returning true marks the item as handled, and any other item falls through to
                // false.
                true
            }
            else -> false
        }
    }

    override fun getInformationalMessage(): String? {
        return sharedPreferences.getInformationalFor(getInformationalKey())
    }

    private fun handleInformational() {
        if (sharedPreferences.showInformationalFor(getInformationalKey()) &&
            TextValidator.isNotNullOrEmpty(getInformationalMessage())) {
            // Showing waits INFORMATIONAL_DELAY (800 ms) on the main looper, while hiding happens
            // immediately.
            Handler(Looper.getMainLooper()).postDelayed({ showInformational() }, INFORMATIONAL_DELAY.toLong())
        } else {
            hideInformational()
        }
    }

    /**
     * Keeps the menu icon in step with the banner's actual visibility, whichever code path showed
     * or hid it.
     */
    private fun createInformationalListener(): InformationalView.InformationalListener {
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
     * The listener is registered again on every show, so callbacks from the container reach this
     * fragment.
     */
    private fun showInformational(animate: Boolean = true) {
        activity?.let {
            if (it is InformationalContainer) {
                it.setInformationalListener(createInformationalListener())
                it.showInformational(getInformationalMessage(), animate)
            }
        }
    }

    private fun hideInformational(animate: Boolean = true) {
        activity?.let {
            if (it is InformationalContainer) {
                it.hideInformational(animate)
            }
        }
    }

    /**
     * requireActivity throws when the fragment is detached, whereas show and hide do nothing
     * without an activity.
     */
    private fun isInformationalDisplayed(): Boolean {
        return requireActivity().let {
            if (it is InformationalContainer) it.isInformationalDisplayed() else false
        }
    }

    companion object {
        /**
         * Shared with ClearanceListsViewModel, which stores the message under this key.
         */
        const val INFORMATIONAL_KEY = "clearances"
        private const val INFORMATIONAL_DELAY = 800
    }
}
