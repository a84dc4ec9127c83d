/*
 * Lists the questions of one help topic, loaded from CitizenDataAccess by the topic name passed in
 * the arguments. Tapping a row opens HelpQuestionsActivity with the whole list and the tapped
 * index, so the user can step through the topic there. An empty result hides the list and header
 * and shows a captioned empty state instead.
 */
package com.lanbedex.citizenframeworklib.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.databinding.FragmentHelpTopicBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration
import com.google.android.material.divider.MaterialDividerItemDecoration

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class HelpTopicDetailFragment: Fragment() {
    private var _binding: FragmentHelpTopicBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected in onCreate so that citizenDataAccess is ready before onViewCreated queries it.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentHelpTopicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationIconBack(requireActivity())
        // A missing or null topic name falls back to an empty string, which is then used both as
        // the query and as the header text.
        val topicName = requireArguments().getString(KEY_TOPIC_NAME, "")
        val helpQuestions = citizenDataAccess.listQuestionsForTopic(topicName)
        // set the header row
        binding.topicQuestionsHeader.text = topicName
        initEmptyState()
        // display the list of questions for the current topic
        val adapter = HelpQuestionsAdapter { clickedPosition ->
            HelpQuestionsActivity.launchQuestionsActivity(requireContext(), helpQuestions, clickedPosition)
        }
        binding.topicQuestionsList.adapter = adapter
        binding.topicQuestionsList.addItemDecoration(
            InsetMaterialDividerItemDecoration(
                requireContext(),
                MaterialDividerItemDecoration.VERTICAL,
            )
        )
        adapter.submitList(helpQuestions)
        // The header is hidden only when the list is empty; the else branch leaves it at its
        // layout visibility.
        if (helpQuestions.isEmpty()) {
            binding.topicQuestionsList.visibility = View.GONE
            binding.topicQuestionsHeader.visibility = View.GONE
            binding.topicQuestionsEmptyState.visibility = View.VISIBLE
        } else {
            binding.topicQuestionsEmptyState.visibility = View.GONE
            binding.topicQuestionsList.visibility = View.VISIBLE
        }
    }

    private fun initEmptyState() {
        binding.topicQuestionsEmptyState.setCaptionImage(R.drawable.list_empty)
        binding.topicQuestionsEmptyState.setCaptionText(R.string.help_topic_empty_body)
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the view tree after its view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TOPIC_NAME = "topic_name"

        @JvmStatic
        fun newInstance(topicName: String?): HelpTopicDetailFragment {
            val fragment = HelpTopicDetailFragment()
            val args = Bundle()
            args.putString(KEY_TOPIC_NAME, topicName)
            fragment.arguments = args
            return fragment
        }
    }
}
