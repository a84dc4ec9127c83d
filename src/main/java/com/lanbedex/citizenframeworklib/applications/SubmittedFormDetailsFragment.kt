/*
 * Renders a submitted form read-only from a dynamic screen definition chosen by the form's type.
 * newInstance puts only the submitted ID into the arguments; the form is fetched through
 * Transaction with SubmittedFormGetter on first access. FormGenerator then builds read-only fields
 * from the screen's field list and the form's values inside the details container. Screen tracking
 * follows the same resumed-and-visible rule as ProgramsFragment.
 */
package com.lanbedex.citizenframeworklib.applications

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.utils.FormGenerator
import javax.inject.Inject

/**
 * Fragment to display the details of a form submitted by the user.
 *
 */
class SubmittedFormDetailsFragment : Fragment(R.layout.fragment_submitted_form_details) {

    companion object {
        private const val KEY_SUBMITTED_FORM_ID = "submittedFormID"

        fun newInstance(submittedForm: SubmittedForm) = SubmittedFormDetailsFragment().apply {
            arguments = bundleOf(KEY_SUBMITTED_FORM_ID to submittedForm.submittedID)
        }
    }

    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * Evaluated on first access, which comes after the arguments are set, then cached for the
     * fragment's lifetime and shared by onViewCreated and trackScreen.
     */
    private val submittedForm by lazy { Transaction.get(SubmittedFormGetter(this)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For any other type screenID is null, and the form is rendered only when readIfExists
        // returns a screen, otherwise the container stays empty.
        val screenID = when (submittedForm.type) {
            "FORM" -> "FORM_DETAILS"
            "APPLICATION" -> "APPLICATION_DETAILS"
            "REPORT" -> "REPORT_DETAILS"
            else -> null
        }
        DynamicScreenLoader.readIfExists(screenID)?.let {
            // A blank TextView, hidden from accessibility services, is what generateReadOnlyForm
            // receives in this argument position.
            val dummyView = TextView(requireContext())
            dummyView.text = " "
            dummyView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            FormGenerator().generateReadOnlyForm(it.fields, submittedForm.toMap(), view.findViewById<ViewGroup>(R.id.submitted_form_details), requireContext(), dummyView, null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            trackScreen()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && isVisibleToUser) {
            trackScreen()
        }
    }

    private fun trackScreen() {
        // REPORT is mapped when rendering but not here, so report forms and unknown types render
        // without recording a screen view.
        val screenName = when (submittedForm.type) {
            "FORM" -> "FORM_DETAILS"
            "APPLICATION" -> "APPLICATION_DETAILS"
            else -> null
        }

        screenName?.let { analyticsTracker.trackScreen(it, javaClass.simpleName) }
    }
}
