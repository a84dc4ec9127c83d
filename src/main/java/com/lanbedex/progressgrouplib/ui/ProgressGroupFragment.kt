/*
 * Shows one tracked progress group as a single scrolling list. newInstance stores the ID in the
 * arguments, onViewCreated reads it back and asks the view model to load, and each state the view
 * model emits replaces the list's adapter. That adapter puts a summary header first when the
 * summary text is non-empty, followed by the rows. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.lanbedex.progressgrouplib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.databinding.FragmentListBinding
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment
import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupAdapter
import com.lanbedex.progressgrouplib.ui.header.ProgressGroupHeaderAdapter

class ProgressGroupFragment : BaseDetailTabFragment() {

    companion object {
        /**
         * Written by newInstance and read in onViewCreated, so the two must use the same key.
         */
        private const val KEY_TRACKED_PROGRESS_ID = "trackedProgressID"

        @JvmStatic
        fun newInstance(trackedProgressID: Long): ProgressGroupFragment {
            return ProgressGroupFragment().apply {
                arguments = bundleOf(KEY_TRACKED_PROGRESS_ID to trackedProgressID)
            }
        }
    }

    private var _binding: FragmentListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding: FragmentListBinding get() = _binding!!
    private val viewModel: ProgressGroupViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentList.layoutManager = LinearLayoutManager(requireContext())

        // Tying the observer to viewLifecycleOwner stops delivery after onDestroyView, so the
        // binding access inside stays non-null.
        viewModel.trackedProgressData.observe(viewLifecycleOwner) {
            val adapters = mutableListOf<RecyclerView.Adapter<*>>()
            if (TextValidator.isNotNullOrEmpty(it.summary)) {
                adapters += ProgressGroupHeaderAdapter(it.summary!!)
            }
            adapters += ProgressGroupAdapter(requireContext(), it.data.toMutableList())
            // Each emission installs a fresh ConcatAdapter rather than updating the existing one.
            binding.fragmentList.adapter = ConcatAdapter(adapters)
        }

        // requireArguments throws when the fragment has no arguments bundle.
        viewModel.loadData(requireArguments().getLong(KEY_TRACKED_PROGRESS_ID))
    }

}
