/*
 * Configures the shared event detail screen for V2 appointments. A factory packs the screen ID and
 * the event ID into the fragment arguments. The overrides supply the view model and the title and
 * cancellation toast texts.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import androidx.fragment.app.viewModels

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.data.models.AppointmentV2Data
import com.lanbedex.citizenframeworklib.events.EventDetailFragment
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment

import java.util.HashMap

class AppointmentV2DetailFragment : EventDetailFragment<AppointmentV2Data, AppointmentV2>() {

    companion object {
        fun newInstance(itemID: String): AppointmentV2DetailFragment {
            val fragment = AppointmentV2DetailFragment()
            // Arguments start as the dynamic screen bundle for SCREEN_ID_VALUE with an empty
            // parameter map, and the event ID is then added under "eventID".
            val bundle = DynamicScreenFragment.createArguments(SCREEN_ID_VALUE, HashMap())
            bundle.putString("eventID", itemID)
            fragment.arguments = bundle
            return fragment
        }

        const val SCREEN_ID_VALUE = "VIEW_APPOINTMENT_DETAILS"
    }

    /**
     * The view model is scoped to this fragment, so each detail screen holds its own instance.
     */
    override val viewModel by viewModels<AppointmentV2DetailViewModel>()

    override fun screenTitle(): String = getString(R.string.screen_title_appointment)

    override fun cancelledToastMessage(): String = getString(R.string.appointment_v2_cancelled_toast)
}
