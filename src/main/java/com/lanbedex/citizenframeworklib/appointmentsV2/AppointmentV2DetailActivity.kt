/*
 * Supplies the V2 appointment detail fragment to the shared event detail activity, built from the
 * event ID.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.events.EventDetailActivity

/**
 * Hosts a single AppointmentV2DetailFragment.
 */
class AppointmentV2DetailActivity : EventDetailActivity() {

    /**
     * eventType is ignored, so every event maps to the same fragment type.
     */
    override fun getEventDetailFragment(eventID: String, eventType: String?): Fragment =
        AppointmentV2DetailFragment.newInstance(eventID)
}
