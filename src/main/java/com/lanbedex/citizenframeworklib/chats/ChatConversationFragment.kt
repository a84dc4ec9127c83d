/*
 * Shows one chat's posts in the shared conversation screen and fills the base fragment's injected
 * preferences and cache helpers. newInstance puts the chat ID into the arguments. onViewCreated
 * reads that ID, ties the toolbar title, message field, error toasts, post list and attachment
 * results to the view model's LiveData, and only then asks the view model to load the chat.
 * Attachment taps go to getPostAttachment, and image and file results come back on separate
 * LiveData streams. The details menu item exists only when a chat-details dynamic screen is
 * defined, and it is disabled while an operation runs.
 */
package com.lanbedex.citizenframeworklib.chats

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.ui.conversation.BaseConversationFragment
import com.lanbedex.dm.discussions.ui.conversation.BasePostLongPressListener
import com.lanbedex.dm.discussions.ui.conversation.ConversationPostsAdapter
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

/**
 * Conversation Fragment for user's chat.
 */
class ChatConversationFragment : BaseConversationFragment() {

    companion object {

        private const val KEY_CHAT_ID = "chatID"

        /**
         * The chat ID goes under KEY_CHAT_ID. showKeyboard is stored under a literal key and
         * defaults to false.
         */
        fun newInstance(chatID: String, showKeyboard: Boolean = false): ChatConversationFragment {
            return ChatConversationFragment().apply {
                arguments = bundleOf(
                    KEY_CHAT_ID to chatID,
                    "showKeyboard" to showKeyboard
                )
            }
        }
    }

    @Inject
    override lateinit var sharedPreferences: CitizenSharedPreferences
    @Inject
    override lateinit var fileCacheUtil: BaseFileCacheUtil
    @Inject
    override lateinit var fileUploadMimeTypesPreference: FileUploadMimeTypesPreference
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess
    override val viewModel: ChatConversationViewModel by viewModels()

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun createConversationAdapter(): ConversationPostsAdapter {
        // The image-tap callback passes the tapped post's ID and the attachment's binary ID on to
        // showImageFileContents.
        return ChatPostsAdapter(fileCacheUtil, BasePostLongPressListener()) { binaryData, postData ->
            showImageFileContents(postData.postID, binaryData.binaryID)
        }
    }

    /**
     * Lazy means the check runs once per fragment instance, so later changes to the dynamic
     * screens are not seen here.
     */
    private val canViewDetails by lazy {
        DynamicScreenLoader.hasDynamicScreenWithFields("CHAT_DETAILS")
    }

    /**
     * Without a details screen the empty menu is inflated, so the details item never appears.
     */
    override fun toolbarMenu() =
        if (canViewDetails) com.lanbedex.citizenframeworklib.R.menu.conversation
        else com.lanbedex.citizenframeworklib.R.menu.empty_menu

    override fun handleMenuItemClicked(menuItem: MenuItem) {
        if (menuItem.itemId == com.lanbedex.citizenframeworklib.R.id.conversation_details)  {
            // Before the chat has loaded, chat or its ID is null and the click does nothing.
            viewModel.chat?.chatID?.apply {
                showChatDetails(this)
            }
        }
    }

    private fun showChatDetails(chatID: String) {
        if (!canViewDetails) return
        ActivityNavigator.startActivity(
            requireContext(),
            Intent(activity, ChatDetailActivity::class.java).apply {
                putExtra(KEY_CHAT_ID, chatID)
            },
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws IllegalStateException if there are no arguments at all. A bundle
        // without the key throws IllegalArgumentException instead.
        val chatID = requireArguments().getString(KEY_CHAT_ID) ?: throw IllegalArgumentException("Chat ID is missing")

        viewModel.chatTitleLiveData.observe(viewLifecycleOwner) { title ->
            binding.appBar.toolbar.title = title
        }

        viewModel.chatOpenLiveData.observe(viewLifecycleOwner) { messagingEnabled ->
            binding.messageField.isVisible = messagingEnabled
        }

        viewModel.errorAlertLiveData.observe(viewLifecycleOwner) { message ->
            showToast(message.orEmpty())
        }

        viewModel.chatMessagesLiveData.observe(viewLifecycleOwner) { chatPosts ->
            val postsList = chatPosts.reversed()
            adapter.submitList(postsList)
            // The scroll happens only on the first emission, so later updates keep the user's
            // position. With 5 posts it scrolls to index 4.
            if (!listLoaded) {
                binding.recyclerView.scrollToPosition(postsList.size - 1)
                listLoaded = true
            }
        }

        viewModel.displayImage.observe(viewLifecycleOwner) {
            // If the binary is not in the attachment cache, no viewer is opened.
            attachmentCache.getCachedFile(it.binaryID)?.let { file ->
                DMViewImageActivity.launchActivity(context, file, true, null, null)
            }
        }

        viewModel.displayFile.observe(viewLifecycleOwner) {
            fileCacheUtil.shareInternalFile(
                this.activity,
                attachmentCache.getFileName(it.binaryID),
                null,
                it.fileTitle,
                it.mimeType
            )
        }

        // The item is looked up once. It is null when the empty menu is in use, and
        // onOperationInProgress handles that case.
        val detailsMenuItem = binding.appBar.toolbar.menu.findItem(R.id.conversation_details)
        viewModel.operationInProgressLiveData.observe(viewLifecycleOwner) {
            onOperationInProgress(it, detailsMenuItem)
        }

        // The load is skipped when listLoaded is already true, so recreating the view does not
        // reload the chat.
        if (!listLoaded) {
            viewModel.loadChat(chatID, binding.progress)
        }
    }

    /**
     * Each attachment option is controlled by its own chat preference flag.
     */
    override fun canTakePhotoAttachments(): Boolean {
        return sharedPreferences.chatTakePhotoEnabled()
    }

    override fun canChooseImageAttachments(): Boolean {
        return sharedPreferences.chatChoosePhotoEnabled()
    }

    override fun canSelectFileAttachments(): Boolean {
        return sharedPreferences.chatSelectFileEnabled()
    }

    private fun showImageFileContents(postID: String, binaryID: String) {
        viewModel.getPostAttachment(postID, binaryID, binding.progress)
    }

    private fun onOperationInProgress(
        inProgress: Boolean,
        detailsMenuItem: MenuItem?
    ) {
        // The progress bar, send button and details item switch together, so neither sending nor
        // opening details can start during an operation.
        binding.progress.isVisible = inProgress
        binding.messageField.sendMessageEnabled = !inProgress
        detailsMenuItem?.isEnabled = !inProgress
    }
}
