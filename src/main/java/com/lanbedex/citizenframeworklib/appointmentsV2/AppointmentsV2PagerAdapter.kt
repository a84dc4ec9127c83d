/*
 * Supplies a new appointments fragment for each pager position, passing the position through as
 * the fragment's index.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.events.EventsPagerAdapter

class AppointmentsV2PagerAdapter(fragmentManager: FragmentManager, context: Context, showCancelledEvents: Boolean) : EventsPagerAdapter<AppointmentV2>(fragmentManager, context, showCancelledEvents) {

    override fun getItem(position: Int): AppointmentsV2Fragment {
        return when (position) {
            0 -> AppointmentsV2Fragment.newInstance(0)
            1 -> AppointmentsV2Fragment.newInstance(1)
            2 -> AppointmentsV2Fragment.newInstance(2)
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }
}
