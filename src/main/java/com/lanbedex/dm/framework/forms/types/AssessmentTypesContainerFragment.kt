/*
 * Lists the assessment form types for one assessment relatable and starts a new assessment when a
 * type is tapped. newInstance stores the relatable's internal ID and type in the arguments. A lazy
 * property reads them back and loads the relatable through AssessmentRelatableDao. That relatable
 * supplies the view model's tags, the pager adapter's data and the click listener's target.
 * Toolbar, search and tab handling come from BaseFormTypesContainerFragment.
 */
package com.lanbedex.dm.framework.forms.types

import android.os.Build
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.forms.AssessmentTypesAdapter
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter
import com.lanbedex.dm.framework.db.AssessmentType
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener

class AssessmentTypesContainerFragment(): BaseFormTypesContainerFragment() {

    companion object {
        private const val KEY_RELATABLE_ID = "relatableID"
        private const val KEY_RELATABLE_TYPE = "relatableType"

        /**
         * The relatable object itself is not kept. Only its ID and type go into the arguments, so
         * a recreated fragment can look it up again.
         */
        fun newInstance(relatable: AssessmentRelatable):AssessmentTypesContainerFragment{
            return AssessmentTypesContainerFragment().apply{
                arguments = bundleOf(
                        KEY_RELATABLE_ID to relatable.internalID,
                        KEY_RELATABLE_TYPE to relatable.assessmentRelatableType
                )
            }
        }
    }

    /**
     * Resolved on first use, so requireArguments() is only called once the fragment has its
     * arguments.
     */
    private val assessmentRelatable by lazy {
        val arguments = requireArguments()
        // getLong returns 0 when the key is absent.
        val id = arguments.getLong(KEY_RELATABLE_ID)
        // From Android 13 (API 33) the typed getSerializable overload is used. Older versions use
        // the untyped call, and the as? cast gives null on a type mismatch.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getSerializable(KEY_RELATABLE_TYPE,
                    AssessmentRelatable.RELATABLE_TYPE::class.java)
        } else {
            arguments.getSerializable(KEY_RELATABLE_TYPE) as? AssessmentRelatable.RELATABLE_TYPE
        }

        val dao = AssessmentRelatableDao.getInstance()
        dao.getAssessmentRelatable(id, type)
    }

    /**
     * ViewModelProvider scopes the view model to this fragment. setTags runs each time a new
     * fragment instance first reads this property.
     */
    override val viewModel: BaseFormTypesViewModel by lazy {
        val factory = AssessmentFormTypesViewModel.Factory(requireActivity().application)
        ViewModelProvider(this, factory).get(AssessmentFormTypesViewModel::class.java)
            .apply {
                setTags(assessmentRelatable.tags)
            }
    }

    override val screenTitle by lazy {
        getString(R.string.activity_label_type_assessments)}

    /**
     * This value keys the stored tab position in the base class, together with the current auth
     * name.
     */
    override val formType: String
        get() = "assessment"

    init {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    override fun createPagerAdapter(showStarredForms: Boolean): BaseFormTypesPagerAdapter {
        return AssessmentTypesAdapter(requireContext(), childFragmentManager,
            assessmentRelatable, showStarredForms)
    }

    /**
     * Items of any other FormTypeItem type are ignored.
     */
    override fun onItemClicked(item: FormTypeItem) {
        if (item is AssessmentType) {
            val progressBar = requireView()
                .findViewById<ProgressBar>(R.id.fragment_assessment_types_progress)

            // The last argument is true when filtered form types are disabled. The click is
            // triggered directly with a null view.
            NewAssessmentInstanceClickListener(requireActivity(),
                item, assessmentRelatable, progressBar, null, !sharedPreferences.isFilteredFormTypesEnabled)
                .onClick(null)
        }
    }

    override val starredEmptyText: String
        get() = getString(R.string.assessment_types_starred_empty)
}
