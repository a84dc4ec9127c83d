/*
 * Shows the programs of a submitted form as a list and records an analytics screen view. Its
 * tracker is injected when the fragment is constructed. Once the view exists, it observes
 * programData from the activity-scoped SubmittedFormViewModel and submits each list to a
 * ProgramsAdapter, whose taps open ProgramDetailsActivity for the chosen program.
 */
package com.lanbedex.citizenframeworklib.applications

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration
import javax.inject.Inject

class ProgramsFragment : Fragment(R.layout.fragment_list) {

    init {
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this)
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Scoped to the host activity rather than the fragment, so the fragment shares one
     * SubmittedFormViewModel instance with anything else in that activity that requests it the
     * same way.
     */
    private val viewModel: SubmittedFormViewModel by lazy {
        val activity = requireActivity()
        val factory = SubmittedFormViewModel.Factory(activity.application)
        ViewModelProvider(activity, factory).get(SubmittedFormViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_list)
        recyclerView.addItemDecoration(InsetMaterialDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))

        val adapter = ProgramsAdapter(requireContext()) {
            ProgramDetailsActivity.launchActivity(requireContext(), it)
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner so updates stop when this view is destroyed and never reach
        // an adapter built for an old view.
        viewModel.programData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    /**
     * Tracking requires the fragment to be both resumed and marked visible: this covers a visible
     * page coming back to the foreground, while setUserVisibleHint covers a page that becomes
     * visible while already resumed.
     */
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
        analyticsTracker.trackScreen("PROGRAMS_REQUESTED", javaClass.simpleName)
    }
}
