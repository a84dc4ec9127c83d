/*
 * Configures the shared events container for V2 appointments. It builds the paged adapter on the
 * child fragment manager and names the broadcast action, filter key, screen ID and informational
 * key for the base container.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import androidx.fragment.app.viewModels

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.events.EventsContainerFragment
import com.lanbedex.citizenframeworklib.events.EventsPagerAdapter

class AppointmentsV2ContainerFragment : EventsContainerFragment<AppointmentV2>() {

    companion object {
        const val INFORMATIONAL_KEY = "appointments_v2"
        const val SCREEN_ID = "APPOINTMENTSV2"
    }

    override fun initSharedPreferences(): CitizenSharedPreferences {
        return CitizenSharedPreferences(context)
    }

    /**
     * Built on childFragmentManager, so pages are nested under this fragment, and
     * showCancelledEvents is passed straight through to the adapter.
     */
    override fun initPagerAdapter(showCancelledEvents: Boolean): EventsPagerAdapter<AppointmentV2> =
        AppointmentsV2PagerAdapter(childFragmentManager, requireContext(), showCancelledEvents)

    override fun getBroadcastAction(): String = "appointmentsV2Loaded"

    override fun getFilterKey(): String = "appointments"

    override fun getScreenID() = SCREEN_ID

    override fun getInformationalKey() = INFORMATIONAL_KEY

    /**
     * AppointmentsV2Fragment requests this view model type from its parent fragment, so segments
     * nested here share this one instance.
     */
    override val viewModel by viewModels<AppointmentsV2ViewModel>()
}
