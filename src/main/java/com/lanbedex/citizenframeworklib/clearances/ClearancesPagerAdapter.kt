/*
 * Supplies the two clearance tabs for the fragment's pager: firms at position 0 and the user's
 * lists at position 1, each titled from a string resource. getCount fixes the range at two, so
 * getItem and getPageTitle throw IllegalArgumentException for any other position.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.firms.FirmsFragment
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter

class ClearancesPagerAdapter(
    fragmentManager: FragmentManager,
    val context: Context
) : BaseStatePagerAdapter(fragmentManager) {

    companion object {
        const val FIRMS_PAGE = 0
        const val MY_LISTS_PAGE = 1
    }

    /**
     * Builds a new fragment instance on each call.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            FIRMS_PAGE -> FirmsFragment()
            MY_LISTS_PAGE -> ClearanceListsFragment()
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            FIRMS_PAGE -> context.getString(R.string.clearances_tab_firms)
            MY_LISTS_PAGE -> context.getString(R.string.clearances_tab_my_lists)
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }

    /**
     * Must match the page constants, so adding a page needs a new constant and a branch in both
     * getItem and getPageTitle.
     */
    override fun getCount(): Int = 2
}
