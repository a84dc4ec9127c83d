/*
 * Shows the starred form types as a vertical list inside a tab, with everything it shows and every
 * tap going through the FormTypesProvider. The starred LiveData feeds the adapter. The adapter
 * reports whether it is empty, which toggles the caption. Taps on a row or its star go back to the
 * provider.
 */
package com.lanbedex.dm.framework.forms.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.FormTypeAdapter
import com.lanbedex.dm.framework.views.CaptionView

/**
 * The form types the user starred, from the [FormTypesProvider] that holds this tab (the parent
 * fragment, else the activity). A tap on a form type opens it; a tap on its star un-stars it.
 */
class StarredFormTypesFragment : Fragment() {

    /**
     * Looked up anew on each access, parent fragment first, then activity. It can therefore only
     * be used while the fragment is attached, and it throws when neither one implements the
     * interface.
     */
    private val formTypesProvider: FormTypesProvider
        get() = (parentFragment as? FormTypesProvider)
            ?: activity as? FormTypesProvider
            ?: throw RuntimeException("Parent Fragment must implement FormTypesProvider.")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_form_types, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyView = view.findViewById<CaptionView>(R.id.fragment_form_types_search_empty)
        emptyView.setCaptionImage(R.drawable.forms_tab_empty)
        emptyView.setCaptionText(formTypesProvider.starredEmptyText)
        val progressBar = view.findViewById<ProgressBar>(R.id.fragment_assessment_types_progress)
        val list = view.findViewById<RecyclerView>(R.id.fragment_assessment_grid)
        list.layoutManager = LinearLayoutManager(requireContext())

        // The trailing lambda gets the adapter's emptiness after it changes and shows the caption
        // only when no rows are left.
        val adapter = FormTypeAdapter(requireContext(), object : FormTypeClickListener {
            override fun onClick(formType: FormTypeItem) = formTypesProvider.onItemClicked(formType)

            override fun onDescriptionIconClick(formType: FormTypeItem) {
                // starred rows show no description icon
            }

            override fun onStarClick(formType: FormTypeItem) = formTypesProvider.onStarClick(formType)
        }, false, true) { empty ->
            emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        }
        list.adapter = adapter

        // The spinner stays until the first list arrives. Observing with the view's lifecycle
        // removes the observer when the view is destroyed, so a recreated view does not add a
        // second one.
        progressBar.visibility = View.VISIBLE
        formTypesProvider.getStarredTypesEvent().observe(viewLifecycleOwner) { formTypes ->
            progressBar.visibility = View.GONE
            adapter.updateAll(formTypes)
        }
    }
}
