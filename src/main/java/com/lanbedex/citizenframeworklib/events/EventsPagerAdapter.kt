/*
 * Supplies the tabs of the events pager: upcoming and past always, plus cancelled when enabled.
 * Subclasses create the segment fragments per position, and those positions match the segment
 * indices the fragments use for their data and empty texts.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter

/**
 * To be extended by event-specific pager adapters
 */
abstract class EventsPagerAdapter<EVENT: Event>(fragmentManager: FragmentManager, val context: Context, val showCancelledEvents: Boolean) : BaseStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        // The cancelled tab is the last position, so dropping it leaves positions 0 and 1
        // unchanged.
        return if (showCancelledEvents) 3 else 2
    }

    override fun getPageTitle(position: Int): String {
        return when (position) {
            0 -> context.getString(R.string.upcoming)
            1 -> context.getString(R.string.past)
            2 -> context.getString(R.string.cancelled)
            else -> ""
        }
    }

    abstract override fun getItem(position: Int): EventsFragment<EVENT>
}
