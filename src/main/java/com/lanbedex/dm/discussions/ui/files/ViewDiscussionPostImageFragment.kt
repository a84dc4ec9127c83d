/*
 * Shows a discussion post's image in a screen with a back-arrow toolbar. newInstance stores a
 * binary ID and a post ID in the fragment arguments. onViewCreated reads them back and asks the
 * view model to load the image. The view model's LiveData sets the bitmap, shows or hides the
 * spinner, and raises error dialogs. Observers are attached before loading starts, so no result is
 * missed.
 */
package com.lanbedex.dm.discussions.ui.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.databinding.FragmentViewDiscussionPostImageBinding

/**
 * Displays the image associated with a discussion post.
 */
class ViewDiscussionPostImageFragment : Fragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes.
     */
    private val viewModel: ViewDiscussionPostImageViewModel by viewModels()

    private var _binding: FragmentViewDiscussionPostImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentViewDiscussionPostImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding.appBar.toolbar
        toolbar.setNavigationIconBack(requireActivity())
        toolbar.title = getString(R.string.discussion_post_image_title)

        // Observers use viewLifecycleOwner, so they stop before onDestroyView clears the binding.
        viewModel.displayImage.observe(viewLifecycleOwner, binding.image::setImageBitmap)

        viewModel.operationInProgress.observe(viewLifecycleOwner) {
            // true makes the spinner VISIBLE; false makes it GONE, which frees its layout space.
            binding.progress.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.errorEvent.observe(viewLifecycleOwner, ::showError)

        // Start loading of the image after all observers are set.
        val args = requireArguments()
        // Throws IllegalArgumentException with the given message when the fragment was built
        // without newInstance.
        viewModel.loadImage(
            binaryID = requireNotNull(args.getString(KEY_BINARY_ID)) {
                "binaryID must be provided."
            },
            discussionPostID = requireNotNull(args.getString(KEY_DISCUSSION_POST_ID)) {
                "discussionPostID must be provided."
            },
        )
    }

    /**
     * Shows the message in a dialog owned by childFragmentManager, with an OK button.
     */
    private fun showError(message: String) {
        AlertDialogFragment.newInstance(
            "ignore",
            null,
            message,
            getString(R.string.ok),
            null,
            true,
            null,
        ).show(childFragmentManager, null)
    }

    override fun onDestroyView() {
        // Drops the view reference so a fragment kept on the back stack does not hold the
        // destroyed views.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_BINARY_ID = "binaryID"
        private const val KEY_DISCUSSION_POST_ID = "discussionPostID"

        /**
         * The framework restores arguments when it recreates the fragment, so the IDs survive
         * where constructor parameters would not.
         */
        fun newInstance(binaryID: String, discussionPostID: String) = ViewDiscussionPostImageFragment().apply {
            arguments = bundleOf(
                KEY_BINARY_ID to binaryID,
                KEY_DISCUSSION_POST_ID to discussionPostID,
            )
        }
    }
}
