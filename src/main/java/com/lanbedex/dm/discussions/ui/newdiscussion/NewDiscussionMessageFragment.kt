/*
 * Provides the screen for composing a new discussion: a subject field plus a message field that
 * can carry one photo or gallery image. All input state (subject, message, attachment, camera
 * photo URI) lives in a view model owned by the parent fragment, so this fragment only forwards
 * edits and button taps to it. The view model reports back through LiveData, which toggles the
 * progress indicator, shows the attachment preview and closes the screen once the discussion is
 * saved. Taking a photo runs through a chain: a permission check or request, then `takePhoto`,
 * which stores the target URI in the view model before launching the camera.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.data.FileProviderUtil
import com.lanbedex.dm.core.text.DMTextWatcher
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentConfig
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentLoader
import com.lanbedex.dm.discussions.databinding.FragmentNewDiscussionMessageBinding
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

class NewDiscussionMessageFragment : Fragment() {

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Scoped to the parent fragment, so this screen and its parent share one instance and its
     * state outlives this fragment's view.
     */
    private val parentViewModel: NewDiscussionViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var _binding: FragmentNewDiscussionMessageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * A null URI means the picker was dismissed without a choice, so the attachment stays as it
     * is; the picked image is not ours to delete, hence false.
     */
    private val pickMediaResultLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            parentViewModel.updateAttachment(uri, deleteOriginalFile = false)
        }
    }

    /**
     * The camera contract returns only a success flag, so the URI is read back from the view model
     * where takePhoto put it; the file was created for this photo, so it may be deleted.
     */
    private val takePictureResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
        if (isSuccess) {
            parentViewModel.cameraPhotoUri?.let {
                parentViewModel.updateAttachment(it, deleteOriginalFile = true)
            }
        }
    }

    /**
     * A refusal ends with a toast; the camera is not retried until the user picks the menu item
     * again.
     */
    private val cameraPermissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isSuccess ->
        if (isSuccess) {
            takePhoto()
        } else {
            Toast.makeText(context, getString(R.string.error_photo_permissions), Toast.LENGTH_SHORT).show()
        }
    }

    private val showImagePicker = {
        pickMediaResultLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Permission is checked on every tap, so a grant made earlier skips the request dialog.
     */
    private val showCamera = {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            takePhoto()
        } else {
            cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Left empty because the attachment config below sets canSelectFile to false.
     */
    private val showFilePicker = { }

    init {
        // Runs at construction, before any lifecycle callback reads fileCacheUtil; if the
        // component is null, no injection happens.
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewDiscussionMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Refills both fields from the view model, so a recreated view shows the text typed
        // earlier.
        binding.newDiscussionSubjectText.setText(parentViewModel.subject)
        binding.newDiscussionMessageField.apply {
            updateText(parentViewModel.message)
            // Sending needs a non-blank subject; the subject watcher below keeps this rule on
            // every edit.
            sendMessageEnabled = binding.newDiscussionSubjectText.text.isNotBlank()
            textChangedListener = {
                parentViewModel.message = it
            }
            sendButtonClickListener = {
                parentViewModel.createDiscussion()
            }
            // Passing null clears the attachment; the preview observer then hides it.
            onRemoveAttachmentClickListener = {
                parentViewModel.updateAttachment(null, false)
            }
            attachmentMenuItems =
                MessageFieldAttachmentLoader.loadAttachmentMenuItemConfigs(
                    context = requireContext(),
                    messageFieldAttachmentConfig = MessageFieldAttachmentConfig(
                        canTakePhoto = true,
                        canSelectImage = true,
                        canSelectFile = false
                    ),
                    showCamera = showCamera,
                    showImagePicker = showImagePicker,
                    showFilePicker = showFilePicker
                )
        }
        // Each edit updates both the send button state and the stored subject, so an empty or
        // blank subject disables sending at once.
        binding.newDiscussionSubjectText.addTextChangedListener(object : DMTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.newDiscussionMessageField.sendMessageEnabled = !s.isNullOrBlank()
                parentViewModel.subject = s?.toString()
            }
        })
        // Observed with viewLifecycleOwner so callbacks stop once the view, and thus the binding,
        // is destroyed.
        parentViewModel.discussionAddedSuccessfullyLiveData.observe(viewLifecycleOwner) {
            dismissScreen()
        }
        parentViewModel.savingDiscussionInProgress.observe(viewLifecycleOwner) {
            binding.newDiscussionMessageProgress.isVisible = it
        }
        parentViewModel.previewAttachmentLiveData.observe(viewLifecycleOwner) {
            binding.newDiscussionMessageField.selectedAttachment = it
        }
        // Focus the subject field and open the keyboard once the view is laid out
        binding.newDiscussionSubjectText.post {
            val windowInsetsControllerCompat = WindowCompat.getInsetsController(requireActivity().window, binding.newDiscussionSubjectText)
            windowInsetsControllerCompat.show(WindowInsetsCompat.Type.ime())
            binding.newDiscussionSubjectText.requestFocus()
        }
    }

    private fun takePhoto() {
        val file = fileCacheUtil.getOutputMediaFile(".jpg")
        val photoURI = FileProviderUtil.provideFile(file, requireActivity())
        // Must be set before launch, since the result callback reads the URI from here.
        parentViewModel.cameraPhotoUri = photoURI
        takePictureResultLauncher.launch(photoURI)
    }

    private fun setupToolbar() {
        with(binding.appBar.toolbar) {
            title = getString(R.string.new_discussion_message_title)
            inflateMenu(R.menu.new_discussion_message)
            // Every toolbar menu item closes the screen, as the handler ignores which item was
            // chosen.
            setOnMenuItemClickListener {
                dismissScreen()
                true
            }
        }
        binding.appBar.toolbar.setNavigationIconBack(requireActivity()) {
            parentFragmentManager.popBackStack()
            false
        }
    }

    private fun dismissScreen() {
        // Goes through the activity's back dispatcher, so any registered back callbacks run
        // instead of popping a stack directly.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onDestroyView() {
        // Dropping the binding releases the views while the fragment itself may live on in the
        // back stack.
        _binding = null
        super.onDestroyView()
    }
}
