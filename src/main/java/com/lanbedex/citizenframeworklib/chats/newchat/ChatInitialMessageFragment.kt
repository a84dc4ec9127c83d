/*
 * Runs the compose step of a new chat inside a parent fragment and shares NewChatViewModel with
 * that parent through viewModels scoped to requireParentFragment(). The message field writes its
 * text and chosen attachment into the view model and calls createChat. LiveData observers send
 * back the saving progress, whether a message is required, the toolbar title, the topic help text
 * and the attachment preview. Attachments come from three activity-result launchers (image picker,
 * camera, document picker), and a permission launcher gates the camera. Dependencies are injected
 * in init, so they are ready before any view callback runs.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.FragmentChatInitialMessageBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.FileProviderUtil
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.core.ui.animations.ViewVisibilityAnimator
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentConfig
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentLoader
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

class ChatInitialMessageFragment : Fragment() {

    private var _binding: FragmentChatInitialMessageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, and reading it anywhere else throws a
     * NullPointerException, which is why every observer here is bound to viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment, so the typed text, attachment and saving state live with the
     * parent and outlive this fragment's view.
     */
    private val parentViewModel: NewChatViewModel by viewModels({ requireParentFragment() })

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var fileUploadMimeTypesPreference: FileUploadMimeTypesPreference

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    init {
        // Runs at construction, before the launcher properties below are initialized and well
        // before onViewCreated reads sharedPreferences or the camera handler uses fileCacheUtil.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatInitialMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be freed while the fragment object stays
        // alive, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupMessageField sets sendMessageEnabled to true, and the savingChatInProgress observer
        // below then corrects it once the view lifecycle starts.
        setupMessageField()
        setupToolbar()
        setupHelpCard()
        showKeyboard()

        parentViewModel.savingChatInProgress.observe(viewLifecycleOwner) { savingChatInProgress ->
            binding.newChatMessageField.sendMessageEnabled = !savingChatInProgress
            binding.newChatProgress.isVisible = savingChatInProgress
        }

        parentViewModel.initialMessageRequiredLiveData.observe(viewLifecycleOwner) {
            binding.newChatMessageField.initialMessageRequired = it
        }
    }

    private fun setupHelpCard() {
        parentViewModel.topicHelpText.observe(viewLifecycleOwner) { hintText ->
            if (TextValidator.isNullOrEmpty(hintText)) {
                ViewVisibilityAnimator.collapse(binding.newChatHelpCard)
            } else {
                binding.newChatHintText.text = hintText
                binding.newChatHelpCard.isVisible = true
            }
        }

        // Closing only notifies the view model, so the card changes only through whatever
        // topicHelpText emits afterwards.
        binding.newChatHintClose.setOnClickListener { parentViewModel.closeHelp() }
    }

    private fun setupToolbar() {
        val toolbar = binding.newChatToolbar.toolbar

        // An empty back stack means no earlier step to return to, so the icon closes; otherwise it
        // pops back to the previous step.
        if (parentFragmentManager.backStackEntryCount == 0) {
            toolbar.setNavigationIconClose(requireActivity())
        } else {
            toolbar.setNavigationIconBack(requireActivity()) {
                parentFragmentManager.popBackStack()
                // Do not consume click
                false
            }
        }

        parentViewModel.initialMessageTitle.observe(viewLifecycleOwner) {
            toolbar.title = it
        }
    }

    private fun setupMessageField() {
        with(binding.newChatMessageField) {
            // Restores the text kept in the view model, so a recreated view shows what was typed
            // before, and textChangedListener below writes back every change.
            updateText(parentViewModel.messageText)
            sendMessageEnabled = true

            textChangedListener = { text ->
                parentViewModel.messageText = text
            }

            sendButtonClickListener = { parentViewModel.createChat() }

            onRemoveAttachmentClickListener = {
                parentViewModel.updateAttachment(
                    attachmentUri = null,
                    deleteFile = false,
                    attachmentType = "TEXT"
                )
            }

            // Each preference flag decides whether its action appears in the menu, and the handler
            // lambdas passed in already exist because property initializers ran at construction.
            attachmentMenuItems = (
                MessageFieldAttachmentLoader.loadAttachmentMenuItemConfigs(
                    context = requireContext(),
                    messageFieldAttachmentConfig = MessageFieldAttachmentConfig(
                        canTakePhoto = sharedPreferences.chatTakePhotoEnabled(),
                        canSelectImage = sharedPreferences.chatChoosePhotoEnabled(),
                        canSelectFile = sharedPreferences.chatSelectFileEnabled()
                    ),
                    showCamera = showCamera,
                    showImagePicker = showImagePicker,
                    showFilePicker = showFilePicker
                )
            )

            parentViewModel.previewAttachmentLiveData.observe(viewLifecycleOwner) { attachment ->
                binding.newChatMessageField.selectedAttachment = attachment
            }
        }
    }


    /**
     * Launchers are registered as property initializers because registerForActivityResult must be
     * called before the fragment is created, and a null URI from a cancelled pick leaves the
     * attachment unchanged.
     */
    private val pickMediaResultLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            uri?.let {
                parentViewModel.updateAttachment(
                    attachmentUri = it,
                    deleteFile = false,
                    attachmentType = "PHOTO"
                )
            }
        }

    private val takePictureResultLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result: Boolean ->
            if (result) {
                // The URI comes from a second getOutputMediaFile call rather than the one made in
                // takePhoto, so it names the captured photo only if both calls return the same
                // file; deleteFile is true only for this camera path.
                val uri = Uri.fromFile(fileCacheUtil.getOutputMediaFile())
                parentViewModel.updateAttachment(
                    attachmentUri = uri,
                    deleteFile = true,
                    attachmentType = "PHOTO"
                )
            }
        }

    private val pickFileResultLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let {
                parentViewModel.updateAttachment(
                    attachmentUri = it,
                    deleteFile = false,
                    attachmentType = "FILE"
                )
            }
        }

    private val cameraPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean ->
            if (result) {
                takePhoto()
            } else {
                Toast.makeText(
                    context, getString(R.string.error_photo_permissions),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    private val showImagePicker: () -> Unit = {
        pickMediaResultLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    private val showCamera: () -> Unit = {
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
    private val takePhoto: () -> Unit = {
        val uriPhoto =
            FileProviderUtil.provideFile(fileCacheUtil.getOutputMediaFile(), requireActivity())
        takePictureResultLauncher.launch(uriPhoto)
    }

    private val showFilePicker: () -> Unit = {
        val mimeTypesStrArray = fileUploadMimeTypesPreference.get().toTypedArray()

        pickFileResultLauncher.launch(mimeTypesStrArray)
    }

    private fun showKeyboard() {
        val editText = binding.newChatMessageField.editText
        editText.requestFocus()
        // Focus is requested at once, but showSoftInput is posted so it runs after the view is
        // attached, and SHOW_IMPLICIT asks for the keyboard without forcing it.
        editText.post {
            editText.context.getSystemService(InputMethodManager::class.java)
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

        }
    }
}
