/*
 * Shows one form field's upload items in a pager and lets the user add items from a photo picker,
 * a document picker, the camera or the document scanner, and remove them after confirming. The
 * arguments built by newInstance seed the view model, but only on first creation. From then on,
 * the view model's item LiveData drives the pager, the position label and the shared
 * onFinishManagementEvent. Picked files and scanned images go straight to processUri, while a
 * picked photo first opens a crop screen in the overlay container. Delete confirmations come back
 * through AlertDialogFragment.resultFlow, matched by request code. Every list change, and also
 * onDestroy, sets the form controller's waiting index again and posts the current list.
 */
package com.lanbedex.dm.documentupload.manage

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.lanbedex.dm.core.data.FileValidator
import com.lanbedex.dm.core.data.MimeTypeLookups
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.data.displayName
import com.lanbedex.dm.core.data.fileExtension
import com.lanbedex.dm.core.data.mimeType
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.documentupload.R
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.javarosa.core.model.FormIndex
import org.odk.collect.android.application.Collect
import org.odk.collect.android.databinding.FragmentUploadFormPreviewBinding
import org.odk.collect.android.views.uploads.FormUploadItem
import org.odk.collect.android.views.uploads.UploadActionBottomSheet
import org.odk.collect.android.views.uploads.UploadFieldManageAdapter
import org.odk.collect.android.views.uploads.UploadOption

/**
 * Displays a preview list of the chosen form's items.
 */
class UploadFieldManageFragment : Fragment() {

    /**
     * Set in onCreateView; reading binding while this is null throws IllegalStateException from
     * checkNotNull.
     */
    private var _binding: FragmentUploadFormPreviewBinding? = null
    private val binding: FragmentUploadFormPreviewBinding
        get() = checkNotNull(_binding)

    /**
     * Lazy so that requireContext and the arguments are read only once the fragment is attached.
     * The delete callback opens a confirmation dialog tagged REQUEST_DELETE that carries the item
     * id in its extras, which the resultFlow collector in onViewCreated reads back.
     */
    private val previewAdapter by lazy {
        UploadFieldManageAdapter(requireContext(), args.getBoolean(KEY_READ_ONLY, false)) { formUploadItem ->
            val dialog = AlertDialogFragment.newInstance(
                requestCode = REQUEST_DELETE,
                title = null,
                msg = getString(R.string.upload_field_delete_message),
                positiveBtnText = getString(R.string.upload_field_delete_positive),
                negativeBtnText = getString(R.string.upload_field_delete_negative),
                true,
                extras = bundleOf(KEY_ITEM_ID to formUploadItem.id)
            )
            dialog.show(childFragmentManager, null)
        }
    }

    /**
     * Scoped to this fragment, so the items outlive configuration changes; that is why
     * setupInitialItems is skipped when there is saved state.
     */
    val viewModel: UploadFieldManageViewModel by viewModels()

    /**
     * Both launchers are registered as fields, at construction, because result launchers must be
     * registered before the fragment is created; a cancelled pick yields a null uri, which is
     * ignored.
     */
    private val pickMediaResultLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri -> processImagePickerResult(uri) }
    private val pickFileResultLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let {
            val context = requireContext()
            val fileName = it.displayName(context)
            // A missing MIME type or extension is passed as an empty string and the display name
            // may be null; the false flag marks this as a picked file, while the scanner path
            // passes true.
            val mimeType = it.mimeType(context).orEmpty()
            val extension = it.fileExtension(context).orEmpty()
            viewModel.processUri(it, false, mimeType, extension, fileName)
        }
    }

    private val args by lazy { requireArguments() }
    /**
     * On API 33 and above the typed overload is used; older versions use the deprecated one with a
     * safe cast, so a missing or wrongly typed value becomes null.
     */
    private val formIndex by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(KEY_FORM_INDEX, FormIndex::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(KEY_FORM_INDEX) as? FormIndex
        }
    }

    /**
     * A picked photo is not processed here; it opens the crop screen in the overlay, which handles
     * it from there.
     */
    private fun processImagePickerResult(uri: Uri?) {
        uri?.let {
            val modalFragment = PhotoCropContainerFragment.newInstance(it)
            showFullScreenModalFragment(modalFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUploadFormPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Seeding again after recreation would overwrite the view model's current list and lose
        // any additions or removals.
        if (savedInstanceState == null) {
            setupInitialItems()
        }
        setupPager()

        // Only REQUEST_DELETE is handled, so the "ignore" max-items dialog has no effect here; a
        // missing or blank item id is skipped instead of being passed to removeItem.
        lifecycleScope.launch {
            AlertDialogFragment.resultFlow.collect { result ->
                when (result.requestCode) {
                    REQUEST_DELETE -> {
                        if (result.positiveButtonPressed) {
                            val itemId = result.extras?.getString(KEY_ITEM_ID, "").orEmpty()
                            if (TextValidator.isNotNullOrBlank(itemId)) {
                                viewModel.removeItem(itemId)
                            }
                        }
                    }
                }
            }
        }
        viewModel.closeScreenLiveData.observe(viewLifecycleOwner) {
            closeScreen()
        }
        // The scanner event belongs to DocumentScannerFragment's class, not to an instance, and is
        // observed only while this view exists.
        DocumentScannerFragment.onDocumentScannedEvent.observe(viewLifecycleOwner) { imagePath ->
            handleDocumentScannerResult(imagePath)
        }
    }

    fun handleDocumentScannerResult(imagePath: String?) {
        val context = requireContext()
        // Only a path accepted by FileValidator that points to an existing file is processed,
        // always as a JPEG with no display name.
        FileValidator.validateInternalFilePath(imagePath, context)?.let { file ->
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                viewModel.processUri(uri, true, "IMAGE/JPEG", "jpg", null)
            }
        }
    }

    private fun closeScreen() {
        val activity = requireActivity()
        // A host activity that implements UploadFieldManageParent closes the screen itself; any
        // other activity gets a back press.
        if (activity is UploadFieldManageParent) {
            activity.dismissUploadFieldManageFragment()
        } else {
            activity.onBackPressed()
        }
    }

    private fun setupInitialItems() {
        // A missing list argument gives an empty initial list.
        val formUploadItems =
            BundleCompat.getParcelableArrayList(args, KEY_FORM_UPLOAD_ITEMS, FormUploadItem::class.java).orEmpty()
        viewModel.setInitialItems(formUploadItems)
    }

    private fun setupPager() {
        // Each emission updates the form data first, then records the old item count before
        // submitting the new list. The label refresh and the scroll run 300 ms later in the view's
        // scope, so they are cancelled if the view goes away first. The pager jumps to the last
        // item whenever the list had items before: going from 2 to 3 items lands on index 2, a
        // removal from 3 to 2 lands on index 1, and the first load from 0 stays on the first page.
        viewModel.formUploadItemsLiveData.observe(viewLifecycleOwner) {
            updateQuestionData()
            val currentSize = previewAdapter.itemCount
            previewAdapter.submitList(it)

            viewLifecycleOwner.lifecycleScope.launch {
                delay(300)
                updateIndex()
                if (currentSize > 0) {
                    scrollToLastItem()
                }
            }
        }
        binding.formPreviewPager.adapter = previewAdapter
        binding.formPreviewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndex()
            }
        })
    }

    private fun scrollToLastItem() {
        // An empty adapter gives -1, so nothing is scrolled.
        val lastIndex = (binding.formPreviewPager.adapter?.itemCount ?: 0) - 1
        if (lastIndex >= 0) {
            binding.formPreviewPager.setCurrentItem(lastIndex)
        }
    }

    private fun setupToolbar() {
        val hint = args.getString(KEY_HINT, "")
        with(binding.formPreviewAppBar.findViewById<Toolbar>(R.id.toolbar)) {
            val title = args.getString(KEY_TITLE, "")
            setTitle(title)
            setNavigationIconBack(requireActivity()) {
                closeScreen()
                false
            }
            inflateMenu(R.menu.upload_field_manage)
            // The help item appears only for a non-blank hint, and the add item is hidden in
            // read-only mode.
            menu.findItem(R.id.upload_field_manage_help).isVisible = TextValidator.isNotNullOrBlank(hint)
            menu.findItem(R.id.upload_field_manage_add).isVisible = !args.getBoolean(KEY_READ_ONLY)
            setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.upload_field_manage_help) {
                    onHelpClick(title, hint)
                } else if (menuItem.itemId == R.id.upload_field_manage_add) {
                    onAddClick()
                }
                // Every menu click is reported as consumed, even for items other than help and
                // add.
                true
            }
        }
    }

    private fun onHelpClick(screenTitle: String, helpText: String) {
        Collect.getInstance().onHelpClickListener.onHelpClick(requireContext(), helpText, screenTitle)
    }

    private fun onAddClick() {
        // A maxItems of 0 or less means no limit; with maxItems 3 and 3 items, the limit dialog is
        // shown instead of the option sheet.
        val maxItems = args.getInt(KEY_MAX_ITEMS, 0)
        val items = viewModel.formUploadItemsLiveData.value.orEmpty()
        if (maxItems > 0 && items.size >= maxItems) {
            val dialog = AlertDialogFragment.newInstance(
                requestCode = "ignore",
                title = null,
                msg = getString(R.string.upload_field_max_items_message),
                positiveBtnText = getString(R.string.upload_field_max_items_positive),
                negativeBtnText = null,
                true,
                extras = Bundle()
            )
            dialog.show(childFragmentManager, null)
        } else {
            val uploadOptionsArray = args.getStringArray(KEY_UPLOAD_OPTIONS) ?: emptyArray()
            val uploadActionBottomSheet = UploadActionBottomSheet.newInstance(uploadOptionsArray)
            uploadActionBottomSheet.show(childFragmentManager, null)
        }
    }

    /**
     * Takes the option chosen in the action sheet; a key other than image, file or camera does
     * nothing.
     */
    fun onUploadActionSelected(uploadOption: UploadOption) {
        when (uploadOption.key) {
            "image" -> {
                val mediaRequest = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                pickMediaResultLauncher.launch(mediaRequest)
            }

            "file" -> {
                // The allowed MIME types are passed to OpenDocument, which narrows what the system
                // picker offers.
                val validMimeTypes = MimeTypeLookups.parseValidMimeTypes()
                pickFileResultLauncher.launch(validMimeTypes)
            }

            "camera" -> {
                val modalFragment = UploadFieldCameraFragment()
                showFullScreenModalFragment(modalFragment)
            }
        }
    }

    private fun showFullScreenModalFragment(fragment: Fragment) {
        val childFragmentManager = childFragmentManager
        // Replacing the fragment in the overlay container and adding the step to the back stack
        // lets a back press or dismissModalFragment pop it again.
        childFragmentManager.beginTransaction().run {
            // Animations only apply to operations added after this call
            setCustomAnimations(
                R.anim.slide_in_bottom,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out_bottom
            )
            replace(R.id.form_preview_overlay, fragment)
            addToBackStack(null)
            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        updateIndex()
    }

    private fun updateIndex() {
        // The pager position is 0-based and the label is 1-based: position 0 of 3 items shows 1
        // and 3.
        val index = binding.formPreviewPager.currentItem + 1
        val count = previewAdapter.itemCount
        binding.formPreviewIndex.text = getString(R.string.upload_preview_index, index, count)
    }

    override fun onDestroy() {
        // Posts the final list once more as the fragment is destroyed, so the last removals reach
        // observers even without a later list emission.
        updateQuestionData()
        super.onDestroy()
    }

    private fun updateQuestionData() {
        // formIndex may be null if the argument was missing. postValue delivers on the main
        // thread, and if it is posted twice before delivery, only the latest list arrives.
        Collect.getInstance().formController.setIndexWaitingForData(formIndex)
        val data = viewModel.formUploadItemsLiveData.value.orEmpty()
        _onFinishManagementEvent.postValue(data)
    }

    fun dismissModalFragment() {
        // Pops the latest back stack entry, which removes the crop or camera screen opened by
        // showFullScreenModalFragment.
        childFragmentManager.popBackStack()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_HINT = "hint"
        private const val KEY_FORM_UPLOAD_ITEMS = "formUploadItems"
        private const val KEY_UPLOAD_OPTIONS = "uploadOptions"
        private const val KEY_READ_ONLY = "readOnly"
        private const val KEY_FORM_INDEX = "formIndex"
        private const val KEY_MAX_ITEMS = "maxItems"
        private const val KEY_ITEM_ID = "itemID"
        private const val REQUEST_DELETE = "deleteItem"

        /**
         * Held in the companion, so one event is shared by all instances and outlives any single
         * fragment.
         */
        private val _onFinishManagementEvent = SingleLiveEvent<List<FormUploadItem>>()
        val onFinishManagementEvent: LiveData<List<FormUploadItem>> = _onFinishManagementEvent

        fun newInstance(
            title: String,
            hint: String,
            formUploadItems: List<FormUploadItem>,
            uploadOptions: Array<String>,
            readOnly: Boolean,
            maxItems: Int,
            formIndex: FormIndex
        ) = UploadFieldManageFragment().apply {
            arguments = bundleOf(
                KEY_TITLE to title,
                KEY_HINT to hint,
                KEY_READ_ONLY to readOnly,
                KEY_MAX_ITEMS to maxItems
            ).apply {
                putStringArray(KEY_UPLOAD_OPTIONS, uploadOptions)
                // The list is copied into an ArrayList because putParcelableArrayList only accepts
                // that type.
                putParcelableArrayList(KEY_FORM_UPLOAD_ITEMS, ArrayList(formUploadItems))
                putSerializable(KEY_FORM_INDEX, formIndex)
            }
        }
    }
}
