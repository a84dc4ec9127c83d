package com.lanbedex.dm.framework.casesummaries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.FragmentUtil
import javax.inject.Inject

/**
 * Shows the details screen of a case opened from a person's case summary. The screen itself is
 * the one the app's [FragmentUtil] creates for the case.
 */
class PersonCaseDetailsFragment : Fragment() {

    @Inject
    lateinit var fragmentUtil: FragmentUtil

    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(requireContext()).apply {
            // A fixed id, so a restored details screen finds its container again.
            id = R.id.person_case_details_content
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the details screen itself.
        if (savedInstanceState == null) {
            val caseID = requireArguments().getLong(KEY_CASE_ID)
            childFragmentManager.beginTransaction()
                .replace(view.id, fragmentUtil.createDetailsFragment(caseID))
                .commit()
        }
    }

    companion object {
        private const val KEY_CASE_ID = "caseID"

        /**
         * @param caseID the internal id of the case
         */
        fun newInstance(caseID: Long): PersonCaseDetailsFragment {
            return PersonCaseDetailsFragment().apply {
                arguments = bundleOf(KEY_CASE_ID to caseID)
            }
        }
    }
}
