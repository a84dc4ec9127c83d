/*
 * Lists the form types for one case record and starts a new form instance when a case form type is
 * tapped. newInstance stores the record's ID and type in the arguments. formRelatable reads them
 * back lazily and loads the record through FormRelatableDao. Both the pager adapter and the view
 * model are built from that record, so the first of them to be used triggers the load.
 */
package com.lanbedex.dm.framework.forms.types

import android.os.Build
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter
import com.lanbedex.dm.framework.adapters.forms.FormTypesAdapter
import com.lanbedex.dm.framework.db.CaseFormType
import com.lanbedex.dm.framework.db.relatables.FormRelatable
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener

/**
 * Case Form Types Container Fragment
 */

class CaseFormTypesContainerFragment : BaseFormTypesContainerFragment() {

    // Start the activity using NewFormInstanceClickListener
    override fun onItemClicked(item: FormTypeItem) {

        // Check if item is a type that NewFormInstanceClickListener can handle
        if (item !is CaseFormType) {
            // Taps on items that are not CaseFormType are ignored, because the listener below
            // takes a CaseFormType.
            return
        }

        val progressBar = requireView().findViewById<ProgressBar>(R.id.fragment_assessment_types_progress)
        // A new listener is built for each tap and invoked directly with no view, with the
        // progress bar from this fragment's layout passed to it.
        NewFormInstanceClickListener(
            requireActivity(),
            item,
            formRelatable,
            // Show form type loading progress
            progressBar,
            null,
            !sharedPreferences.isFilteredFormTypesEnabled
        ).onClick(null)
    }

    private val formRelatable: FormRelatable by lazy {
        val relatableID = requireArguments().getLong(KEY_RELATABLE_ID)
        // On API 33 and up the typed getSerializable is used. Older releases use the untyped call
        // with a safe cast, so a mismatched value becomes null instead of throwing.
        val relatableType: FormRelatable.RELATABLE_TYPE? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable(
                    KEY_RELATABLE_TYPE,
                    FormRelatable.RELATABLE_TYPE::class.java
                )
            } else {
                requireArguments().getSerializable(KEY_RELATABLE_TYPE) as? FormRelatable.RELATABLE_TYPE
            }
        // Runs on first access only. requireArguments throws if the fragment was created without
        // the bundle from newInstance.
        FormRelatableDao.getInstance().getFormRelatable(relatableID, relatableType)
    }

    override fun createPagerAdapter(showStarredForms: Boolean): BaseFormTypesPagerAdapter {
        return FormTypesAdapter(
            requireContext(), childFragmentManager, formRelatable, showStarredForms
        )
    }

    override val viewModel by lazy {
        ViewModelProvider(
            this,
            CaseFormTypesViewModel.Factory(requireActivity().application)
        ).get(CaseFormTypesViewModel::class.java).also {
            // Tags are applied whenever the lazy first runs in a fragment instance, which also
            // forces formRelatable to load.
            it.setTags(formRelatable.tags)
        }
    }

    override val formType: String = "form"
    override val starredEmptyText: String
        get() = getString(R.string.form_types_starred_empty)
    override val screenTitle: String by lazy { getString(R.string.activity_label_type_forms) }

    init {
        // Injection runs at construction, so injected members are set before any lifecycle
        // callback.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    companion object {

        private const val KEY_RELATABLE_ID = "relatableID"
        private const val KEY_RELATABLE_TYPE = "relatableType"

        fun newInstance(relatable: FormRelatable): CaseFormTypesContainerFragment {
            val newFragment = CaseFormTypesContainerFragment()
            newFragment.arguments =
                bundleOf(
                    KEY_RELATABLE_ID to relatable.internalID,
                    KEY_RELATABLE_TYPE to relatable.formRelatableType
                )
            return newFragment
        }
    }
}
