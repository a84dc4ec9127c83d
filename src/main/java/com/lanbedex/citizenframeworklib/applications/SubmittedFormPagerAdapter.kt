/*
 * Builds the tabs of a submitted form's pager: Details always, Programs when hasPrograms is true,
 * and Progress when enrolmentProgressID is zero or more. getCount rebuilds the screens list on
 * every call. getItem and getPageTitle map a position to a tab through that list, so they depend
 * on getCount having run first.
 */
package com.lanbedex.citizenframeworklib.applications

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter
import com.lanbedex.progressgrouplib.ui.ProgressGroupFragment

private const val TAB_DETAILS= "details"
private const val TAB_PROGRESS= "progress"
private const val TAB_PROGRAMS= "programs"

/**
 * Adapter used to load the fragments for each tab of a submitted form
 *
 */
class SubmittedFormPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val hasPrograms: Boolean,
    private val submittedForm: SubmittedForm
    ) : BaseStatePagerAdapter(fragmentManager) {

    private val screens = arrayListOf<String>()

    /**
     * A position with no tab, including any lookup made before getCount fills screens, throws
     * instead of returning a fragment.
     */
    override fun getItem(position: Int): Fragment {

        return when (screens.getOrNull(position)) {
            TAB_DETAILS -> SubmittedFormDetailsFragment.newInstance(submittedForm)
            TAB_PROGRESS -> ProgressGroupFragment.newInstance(submittedForm.enrolmentProgressID)
            TAB_PROGRAMS -> ProgramsFragment()
            else -> throw RuntimeException("Invalid position: $position")
        }
    }

    /**
     * Unlike getItem, an unknown position yields an empty title rather than an exception.
     */
    override fun getPageTitle(position: Int): String {
        return when (screens.getOrNull(position)) {
            TAB_DETAILS -> context.getString(R.string.application_forms_tab)
            TAB_PROGRESS -> context.getString(R.string.application_forms_progress_tab)
            TAB_PROGRAMS -> context.getString(R.string.application_forms_programs_tab)
            else -> ""
        }
    }

    /**
     * Example: hasPrograms true with enrolmentProgressID 5 gives details, programs, progress and
     * 3; hasPrograms false with -1 gives details alone and 1.
     */
    override fun getCount(): Int {
        // Cleared first so repeated calls do not append duplicate tabs.
        screens.clear()

        screens.add(TAB_DETAILS)
        var count = 1

        if (hasPrograms) {
            screens.add(TAB_PROGRAMS)
            count++
        }

        if (submittedForm.enrolmentProgressID > -1) {
            screens.add(TAB_PROGRESS)
            count++
        }

        return count
    }
}
