/*
 * Shows which participants have read a discussion post and which have not, as one list built from
 * a ConcatAdapter. Each group has a heading, a top cap, the participant rows and a bottom cap.
 * newInstance stores the post ID, and onViewCreated loads participants for it. Each state the view
 * model emits then feeds its two lists to the matching adapters.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.databinding.FragmentDiscussionPostInfoBinding
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

internal class DiscussionPostInfoFragment : Fragment() {

    companion object {
        private const val KEY_DISCUSSION_POST_ID = "discussionPostID"

        /**
         * Stores the post ID that onViewCreated needs; without it nothing is loaded.
         */
        fun newInstance(postID: String): DiscussionPostInfoFragment {
            val fragment = DiscussionPostInfoFragment()
            fragment.arguments = bundleOf(
                KEY_DISCUSSION_POST_ID to postID
            )
            return fragment
        }
    }

    private var _binding: FragmentDiscussionPostInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    private val viewModel: DiscussionPostInfoViewModel by viewModels()

    /**
     * Injection runs at construction, so fileCacheUtil is set before onViewCreated reads it. If
     * the component is null, the field stays unset and that read throws.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscussionPostInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.appBar.toolbar.also {
            it.title = getString(R.string.discussion_post_info_title)
            it.setNavigationIconBack(requireActivity())
        }

        binding.infoList.layoutManager = LinearLayoutManager(requireContext())

        val adapterReadBy = DiscussionPostInfoAdapter(fileCacheUtil)
        val adapterNotReadBy = DiscussionPostInfoAdapter(fileCacheUtil)

        // Order here is display order. With 3 readers and 2 non-readers, the first group has 6
        // rows and the second has 5, 11 in all.
        val adapters = arrayOf(
            DiscussionPostInfoHeaderAdapter(getString(R.string.discussion_post_info_read_by)),
            DiscussionPostInfoGroupEndAdapter(PostInfoListPosition.TOP),
            adapterReadBy,
            DiscussionPostInfoGroupEndAdapter(PostInfoListPosition.BOTTOM),
            DiscussionPostInfoHeaderAdapter(getString(R.string.discussion_post_info_not_read_by)),
            DiscussionPostInfoGroupEndAdapter(PostInfoListPosition.TOP),
            adapterNotReadBy,
            DiscussionPostInfoGroupEndAdapter(PostInfoListPosition.BOTTOM),
        )

        binding.infoList.adapter = ConcatAdapter(*adapters)

        // Returning here leaves both participant adapters empty, so only the headings and caps
        // show.
        val postID = requireArguments().getString(KEY_DISCUSSION_POST_ID) ?: return
        viewModel.loadParticipants(postID)
        // Bound to the view lifecycle, so updates stop once the view is destroyed and the binding
        // is cleared.
        viewModel.state.observe(viewLifecycleOwner) {
            adapterReadBy.submitList(it.readBy)
            adapterNotReadBy.submitList(it.notReadBy)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
