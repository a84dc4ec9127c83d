/*
 * Hosts a discussion conversation screen: a toolbar, a list of posts and a message field that can
 * carry one attachment, with subclasses supplying the view model, adapter, menu and storage
 * helpers. An attachment chosen from the message field's menu goes through a camera, image or file
 * launcher into viewModel.updateAttachment with a type tag. The view model then returns a preview
 * through previewAttachmentLiveData that the field displays. Thumbnail downloads for visible image
 * posts are held back until scrolling has been idle for THUMBNAIL_REQUEST_DELAY. Below API 35,
 * window insets pass from the decor view to the root view's listener, which keeps the newest post
 * in view when the keyboard opens.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.data.FileProviderUtil
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentConfig
import com.lanbedex.dm.discussions.data.MessageFieldAttachmentLoader
import com.lanbedex.dm.discussions.databinding.FragmentDiscussionConversationBinding
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

/**
 * Base fragment for discussion conversation screens.
 */
abstract class BaseConversationFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws if read outside that
     * window; callbacks that can fire later check _binding instead.
     */
    private var _binding: FragmentDiscussionConversationBinding? = null
    protected val binding: FragmentDiscussionConversationBinding
        get() = _binding!!


    protected abstract val viewModel: BaseConversationViewModel
    /**
     * Assigned in setupRecyclerView, so reading it before onViewCreated throws.
     */
    lateinit var adapter: ConversationPostsAdapter

    /**
     * Whether the list has been loaded. Kept across saved instance state.
     */
    var listLoaded = false

    protected abstract fun createConversationAdapter(): ConversationPostsAdapter

    abstract fun toolbarMenu(): Int

    abstract fun handleMenuItemClicked(menuItem: MenuItem)

    abstract val sharedPreferences: LanbedexSharedPreferences

    abstract val fileCacheUtil: BaseFileCacheUtil

    abstract val fileUploadMimeTypesPreference: FileUploadMimeTypesPreference

    /**
     * Lazy so the subclass's fileCacheUtil is read on first use, not during base construction when
     * subclass properties are not yet initialized.
     */
    val attachmentCache by lazy { AttachmentCacheUtil(fileCacheUtil) }

    /**
     * Launchers are registered as property initializers because registration has to happen before
     * the fragment is created; a null result means the user cancelled.
     */
    private val pickMediaResultLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        if (it != null) viewModel.updateAttachment(it, "PHOTO")
    }

    private val pickFileResultLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { fileUri ->
            fileUri?.let { viewModel.updateAttachment(fileUri, "FILE") }
        }

    /**
     * TakePicture returns only a success flag, so the target URI is read back from the view model,
     * where takePhoto stored it.
     */
    private val takePictureResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) viewModel.updateAttachment(viewModel.cameraPhotoUri, "PHOTO")
    }

    /**
     * Reached only when showCamera found the permission missing; granting it continues straight
     * into takePhoto.
     */
    private val cameraPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                takePhoto()
            } else {
                showToast("Camera permission denied")
            }
        }

    /**
     * These lambdas become the actions of the attachment menu items built in onViewCreated.
     */
    private val showImagePicker: () -> Unit = {
        pickMediaResultLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * The picker is limited to the MIME types held in the upload preference.
     */
    private val showFilePicker: () -> Unit = {
        val mimeTypes = fileUploadMimeTypesPreference.get().toTypedArray()
        pickFileResultLauncher.launch(mimeTypes)
    }

    private val showCamera: () -> Unit = {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            takePhoto()
        } else {
            cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDiscussionConversationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be collected while the fragment itself
        // lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // False on a fresh start; after recreation it keeps the value saved in
        // onSaveInstanceState.
        listLoaded = savedInstanceState?.getBoolean(LIST_LOADED, false) ?: false

        setupToolbar()

        setupRecyclerView()

        binding.messageField.apply {
            // Built from the three open flags, so by default the camera and gallery entries appear
            // and the file entry does not.
            val attachmentConfig = MessageFieldAttachmentConfig(
                canTakePhotoAttachments(),
                canChooseImageAttachments(),
                canSelectFileAttachments(),
            )
            attachmentMenuItems =
                MessageFieldAttachmentLoader.loadAttachmentMenuItemConfigs(
                    requireContext(), attachmentConfig, showCamera, showImagePicker, showFilePicker
                )
            sendButtonClickListener = {
                viewModel.createPost(messageText())
            }
            // A null URI with the "TEXT" tag clears the attachment in the view model.
            onRemoveAttachmentClickListener = {
                viewModel.updateAttachment(null, "TEXT")
            }
        }

        viewModel.onPostSuccessLiveData.observe(viewLifecycleOwner) {
            binding.messageField.updateText(null)

            // Posted so the scroll runs after the current main-thread work instead of immediately;
            // with an empty list the position is -1.
            binding.recyclerView.post {
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }

        viewModel.previewAttachmentLiveData.observe(viewLifecycleOwner) {
            binding.messageField.selectedAttachment = it
        }

        // requireArguments throws if the fragment was created without an arguments bundle.
        if (requireArguments().getBoolean(KEY_SHOW_KEYBOARD, false)) {
            showKeyboard()
        }
        // Both inset listeners are installed on every creation; the decor view one only has an
        // effect below API 35.
        setupDecorViewInterception()
        setupFragmentKeyboardListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only below API 35 was a decor view listener set, so only there is it removed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(LIST_LOADED, listLoaded)
    }

    protected open fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter = createConversationAdapter()
        binding.recyclerView.adapter = adapter

        // A zero change duration stops the cross-fade when an item is rebound, such as when its
        // thumbnail arrives.
        binding.recyclerView.itemAnimator?.changeDuration = 0L

        setupScrollListener()
    }

    private fun setupToolbar() {
        binding.appBar.toolbar.apply {
            setNavigationIconBack(requireActivity())
            inflateMenu(toolbarMenu())
            // Returning true marks every menu click as handled once the subclass has processed it.
            setOnMenuItemClickListener {
                handleMenuItemClicked(it)
                true
            }
        }
    }

    private fun showKeyboard() {
        // Posted so the edit text is attached before the IME is requested and focus is taken.
        binding.messageField.post {
            val editText = binding.messageField.editText
            WindowCompat.getInsetsController(requireActivity().window, editText)
                .show(WindowInsetsCompat.Type.ime())
            editText.requestFocus()
        }
    }

    protected open fun setupScrollListener() {

        // The first request is scheduled right away, so the first screen gets thumbnails without
        // any scrolling.
        val handler = Handler(Looper.getMainLooper())

        // A var because each idle state replaces it with the runnable just scheduled, which the
        // next scroll start must cancel.
        var thumbnailRequestRunnable = Runnable {
            requestThumbnailsForVisibleItems()
        }

        handler.postDelayed(thumbnailRequestRunnable, THUMBNAIL_REQUEST_DELAY)

        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING,
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            // Dragging or settling cancels a pending request so scrolling past
                            // items does not download their thumbnails.
                            handleScrollStart(handler, thumbnailRequestRunnable)
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            thumbnailRequestRunnable = handleScrollStop(handler)
                        }
                    }
                }
            }
        )
    }

    /**
     * Tells the view model scrolling began and cancels the pending thumbnail runnable, if any.
     */
    protected fun handleScrollStart(
        handler: Handler,
        thumbnailRequestRunnable: Runnable?
    ) {
        viewModel.onScrollStarted()
        thumbnailRequestRunnable?.let { runnable ->
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * Tells the view model scrolling stopped and schedules a fresh thumbnail request after the
     * delay, returning it so a later scroll start can cancel it.
     */
    protected fun handleScrollStop(handler: Handler): Runnable {
        viewModel.onScrollStopped()
        val runnable = Runnable {
            requestThumbnailsForVisibleItems()
        }
        handler.postDelayed(runnable, THUMBNAIL_REQUEST_DELAY)
        return runnable
    }

    /**
     * Walks the visible positions and asks the view model for thumbnails of image posts not yet in
     * the cache.
     */
    protected fun requestThumbnailsForVisibleItems() {
        // The delayed runnable can fire after the view is destroyed, so a missing binding ends the
        // request.
        if (_binding == null) return
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        (first..last).forEach { position ->
            if (position in 0 until adapter.currentList.size) {

                val postListData = adapter.currentList[position]
                // Only the first binary of a post is checked; a post whose first binary is not an
                // image gets no request.
                val binaryListData = postListData.binaries.firstOrNull()

                if (binaryListData != null &&
                    binaryListData.mimeType.startsWith("image/") &&
                    !attachmentCache.isThumbnailCached(binaryListData.binaryID)
                ) {
                    viewModel.requestThumbnailDownload(postListData.postID, binaryListData.binaryID)
                }
            }
        }
    }

    private fun takePhoto() {
        // The capture is written to a new .jpg from the cache helper, exposed to the camera app
        // through a content URI.
        val photoFile = fileCacheUtil.getOutputMediaFile(".jpg")
        // Stored in the view model so the capture result callback can read it
        val photoUri = FileProviderUtil.provideFile(photoFile, requireActivity())
        viewModel.cameraPhotoUri = photoUri
        takePictureResultLauncher.launch(photoUri)
    }

    protected open fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * On API levels before 35, consumes the system bars and display cutout insets on the decor view
     * and dispatches the remaining insets to the fragment's root view, which is handled by the
     * listener from [setupFragmentKeyboardListener].
     */
    private fun setupDecorViewInterception() {
        // From API 35 the decor view listener is skipped and the root listener gets insets
        // directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val decorView = requireActivity().window.decorView
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { v: View, windowInsets: WindowInsetsCompat ->
                val appliedWindowInsets = ViewCompat.onApplyWindowInsets(v, windowInsets)

                // The copy zeroes system bars and cutout so the root view sees only the remaining
                // insets, such as the IME.
                val interceptedWindowInsets = WindowInsetsCompat.Builder(windowInsets)
                    .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE)
                    .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.NONE)
                    .build()

                // Pass dispatched window insets to the root of the fragment.
                _binding?.let { ViewCompat.dispatchApplyWindowInsets(it.root, interceptedWindowInsets) }

                appliedWindowInsets
            }
        }
    }

    /**
     * Create a WindowInsets listener in the fragment's root view that listens for changes to the
     * keyboard. This method scrolls to the bottom only if the latest post is visible and already
     * scrolled to.
     *
     * Below API 35, the insets are dispatched to this listener from [setupDecorViewInterception].
     */
    private fun setupFragmentKeyboardListener() {
        // The insets are returned unchanged, so this listener only reacts to the keyboard and
        // never consumes anything.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val imeIsVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())

            if (imeIsVisible && latestPostVisible()) {
                // Posted so the scroll happens after the layout change the keyboard causes.
                binding.recyclerView.post {
                    val lastPostIndex = adapter.itemCount - 1
                    if (lastPostIndex >= 0) {
                        binding.recyclerView.scrollToPosition(lastPostIndex)
                    }
                }
            }
            windowInsets
        }
    }

    /**
     * With 10 items, lastPostIndex is 9 and the result is true when position 9 is the last visible
     * one; with an empty list both values are -1, which also gives true.
     */
    private fun latestPostVisible(): Boolean {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val lastPostIndex = adapter.itemCount - 1

        val firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        return firstVisibleItemPosition >= lastPostIndex
    }

    /**
     * Subclasses override these to choose which attachment menu entries appear.
     */
    protected open fun canTakePhotoAttachments() = true
    protected open fun canChooseImageAttachments() = true
    protected open fun canSelectFileAttachments() = false

    companion object {
        const val KEY_SHOW_KEYBOARD = "showKeyboard"
        private const val LIST_LOADED = "listLoaded"
        /**
         * Used both for the first thumbnail request and for the wait after each scroll stops.
         */
        const val THUMBNAIL_REQUEST_DELAY = 1500L  // 1.5 seconds
    }
}
