/*
 * Shows one segment of the V2 appointments list, chosen by an index stored in its arguments. It
 * supplies the base list with the detail screen, the detail activity, and the empty and
 * filtered-out messages for the upcoming, past and cancelled segments. The view model comes from
 * the parent fragment, so sibling segments share it.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.os.Bundle

import androidx.fragment.app.viewModels

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.events.EventsFragment
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator

import javax.inject.Inject

class AppointmentsV2Fragment : EventsFragment<AppointmentV2>() {
    @Inject
    lateinit var customNavigator: CustomNavigator

    companion object {
        /**
         * Storing the index in the arguments bundle lets it survive fragment recreation.
         */
        fun newInstance(segmentIndex: Int): AppointmentsV2Fragment {
            val fragment = AppointmentsV2Fragment()
            val args = Bundle()
            args.putInt(SEGMENT_INDEX_KEY, segmentIndex)
            fragment.arguments = args
            return fragment
        }

        private const val SEGMENT_INDEX_KEY: String = "segmentIndex"
    }

    /**
     * requireParentFragment throws IllegalStateException unless this fragment is nested in another
     * fragment.
     */
    override val viewModel by viewModels<AppointmentsV2ViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Injection happens during construction, so customNavigator is ready before getScreenID is
     * called.
     */
    init {
        CitizenInjectionWrapper.getInstance().let {
            it.getCitizenComponent().inject(this)
        }
    }


    override fun initSharedPreferences(): CitizenSharedPreferences {
        return CitizenSharedPreferences(context)
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so only null arguments reach the exception. A
     * bundle without segmentIndex selects segment 0.
     */
    override fun segmentIndex() = arguments?.getInt(SEGMENT_INDEX_KEY)
        ?: throw IllegalStateException("Segment index is missing")

    /**
     * The screen ID comes from the injected navigator, not from a constant.
     */
    override fun getScreenID(): String = customNavigator.appointmentsV2ScreenID

    override fun getEventDetailScreenId(): String {
        return "VIEW_APPOINTMENT_DETAILS"
    }

    override fun eventDetailActivity(): Class<AppointmentV2DetailActivity> {
        return AppointmentV2DetailActivity::class.java
    }

    override fun upcomingHiddenByFilterMessage(): String {
        return getString(R.string.appointments_v2_upcoming_hidden_by_filter)
    }

    override fun pastHiddenByFilterMessage(): String {
        return getString(R.string.appointments_v2_past_hidden_by_filter)
    }

    override fun cancelledHiddenByFilterMessage(): String {
        return getString(R.string.appointments_v2_cancelled_hidden_by_filter)
    }

    override fun upcomingEmptyMessage(): String = getString(R.string.appointment_v2_upcoming_empty)

    override fun pastEmptyMessage(): String = getString(R.string.appointments_v2_past_empty)

    override fun cancelledEmptyMessage(): String =
        getString(R.string.appointments_v2_cancelled_empty)
}
