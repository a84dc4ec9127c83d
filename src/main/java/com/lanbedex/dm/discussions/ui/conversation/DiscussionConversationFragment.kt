/*
 * Displays one discussion's posts as a conversation screen on top of BaseConversationFragment by
 * connecting DiscussionConversationViewModel's LiveData streams to the toolbar, progress bar,
 * message field and post list. onViewCreated reads the required discussion ID, subscribes to the
 * view model, to DAO updates and to alert dialog results, and only then asks the view model to
 * load the discussion. The post list is shown reversed, so the oldest post is at position 0, and
 * scrolling up until that item is fully visible requests older posts. Closing a discussion goes
 * through a confirmation dialog whose result is matched by request code. Subclasses supply the
 * post info, details and image screens.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.data.AlertResultData
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

abstract class DiscussionConversationFragment: BaseConversationFragment() {
    override val viewModel: DiscussionConversationViewModel by viewModels()

    @Inject
    override lateinit var fileUploadMimeTypesPreference: FileUploadMimeTypesPreference

    @Inject
    override lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    override lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var discussionID: String

    /**
     * Snapshots of the layout manager taken on each upward scroll; only pastVisibleItems decides
     * whether older posts are requested.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisibleItems = 0

    companion object {
        const val KEY_DISCUSSION_ID = "discussionID"
        /**
         * Tags the close confirmation dialog so onAlertDialogResult can tell its result apart from
         * other dialogs sharing the same result stream.
         */
        private const val REQUEST_CODE_CLOSE = "closeDiscussion"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must be created with a KEY_DISCUSSION_ID argument; without it the screen
        // fails here instead of loading nothing.
        discussionID = requireArguments().getString(KEY_DISCUSSION_ID)
            ?: throw IllegalArgumentException("Discussion ID is missing")

        viewModel.onLoadMessageLiveData.observe(viewLifecycleOwner) { message ->
            showInitialMessage(message)
        }

        viewModel.discussionTitleLiveData.observe(viewLifecycleOwner) { title ->
            binding.appBar.toolbar.title = title
        }

        // Both items are looked up once and reused by the observers below, which toggle their
        // visibility and enabled state.
        val menuClose = binding.appBar.toolbar.menu.findItem(R.id.conversation_close)
        val menuDetails = binding.appBar.toolbar.menu.findItem(R.id.conversation_details)

        viewModel.operationInProgressLiveData.observe(viewLifecycleOwner) { inProgress ->
            onOperationInProgress(inProgress, menuClose, menuDetails)
        }

        viewModel.canCloseDiscussionLiveData.observe(viewLifecycleOwner) { canClose ->
            menuClose.isVisible = canClose
        }

        viewModel.discussionOpenLiveData.observe(viewLifecycleOwner) { open ->
            onDiscussionOpen(open)
        }

        viewModel.errorAlertLiveData.observe(viewLifecycleOwner) { errorText ->
            showError(errorText)
        }

        viewModel.discussionPostsLiveData.observe(viewLifecycleOwner) { posts ->
            val displayPosts = posts.reversed()
            adapter.submitList(displayPosts)
            if (!listLoaded) {
                binding.recyclerView.scrollToPosition(displayPosts.size - 1)
                listLoaded = true
            }
        }

        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { data ->
            onAlertDialogResult(data)
        }

        // Called after every view model observer above is registered, so the first results of the
        // load reach the UI.
        viewModel.loadDiscussion(discussionID)

        // The DAO reports updates for any discussion; only those matching this screen's ID are
        // forwarded to the view model.
        DiscussionDao.getInstance().dbObjectUpdated.observe(viewLifecycleOwner) {
            if (it.discussionID == discussionID) {
                viewModel.onDiscussionUpdated(it)
            }
        }
    }

    override fun createConversationAdapter(): ConversationPostsAdapter {
        val postLongPressListener = DiscussionPostLongPressListener { postData ->
            showPostInfo(postData)
        }

        // A tap on an image passes the owning post's ID and the binary's ID on to the subclass.
        return DiscussionPostsAdapter(fileCacheUtil, postLongPressListener) { binaryData, postData ->
            showImageFileContents(postData.postID, binaryData.binaryID)
        }
    }

    override fun toolbarMenu(): Int {
        return R.menu.conversation
    }

    override fun handleMenuItemClicked(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.conversation_details -> showDetailsScreen(discussionID)
            R.id.conversation_close -> closeDiscussion()
        }
    }

    override fun setupScrollListener() {
        val handler = Handler(Looper.getMainLooper())
        var thumbnailRequestRunnable: Runnable? = null
        thumbnailRequestRunnable = Runnable {
            requestThumbnailsForVisibleItems()
        }
        // The first thumbnail request runs 1.5 seconds after setup even if the user never scrolls.
        handler.postDelayed(thumbnailRequestRunnable, 1500)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only upward scrolls (negative dy) can trigger loading older posts.
                if (dy < 0) {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                        visibleItemCount = linearLayoutManager.childCount
                        totalItemCount = linearLayoutManager.itemCount
                        pastVisibleItems =
                            linearLayoutManager.findFirstCompletelyVisibleItemPosition()

                        // The list is reversed, so the oldest post sits at position 0. Older
                        // posts are requested once that first item is fully visible at the top.
                        if (pastVisibleItems == 0) {
                            viewModel.loadOlderPosts()
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // The stored runnable is replaced at each idle state, so the next drag or
                        // settle hands the most recent one to handleScrollStart.
                        thumbnailRequestRunnable = handleScrollStop(handler)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        handleScrollStart(handler, thumbnailRequestRunnable)
                    }
                }
            }
        })
    }

    abstract fun showPostInfo(discussionPostListData: PostListData)
    abstract fun showDetailsScreen(discussionID: String)
    abstract fun showImageFileContents(discussionPostID: String, binaryID: String)

    private fun showInitialMessage(message: String) {
        // A null or empty message shows no snackbar.
        if (TextValidator.isNotNullOrEmpty(message)) {
            Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun showError(message: String?) {
        message.let { errorMessage ->
            // Create a dialog, and show it.
            if (TextValidator.isNotNullOrEmpty(errorMessage)) {
                // The "ignore" request code never matches REQUEST_CODE_CLOSE, so dismissing this
                // error dialog triggers no action in onAlertDialogResult.
                AlertDialogFragment.newInstance(
                    "ignore",
                    null,
                    errorMessage,
                    getString(R.string.ok),
                    null,
                    true,
                    Bundle()
                ).show(childFragmentManager, null)
            }
        }
    }

    private fun onDiscussionOpen(open: Boolean) {
        // Reopening shows the field at once, while closing collapses it over 300 ms.
        if (open) {
            binding.messageField.isVisible = true
        } else {
            ViewUtil.collapseView(binding.messageField, 300L, null)
        }
    }

    private fun onOperationInProgress(inProgress: Boolean, closeMenuItem: MenuItem, detailsMenuItem: MenuItem) {
        // While an operation runs, the progress bar shows and sending, closing and opening details
        // are all disabled, so no second action can start.
        binding.progress.isVisible = inProgress
        binding.messageField.sendMessageEnabled = !inProgress
        closeMenuItem.isEnabled = !inProgress
        detailsMenuItem.isEnabled = !inProgress
    }

    private fun closeDiscussion() {

        val alertDialogFragment = AlertDialogFragment.newInstance(
            requireContext(), REQUEST_CODE_CLOSE,
            R.string.discussion_conversation_close_alert_title,
            R.string.discussion_conversation_close_alert_body,
            R.string.discussion_conversation_close_alert_yes,
            R.string.discussion_conversation_close_alert_no,
            Bundle())
        alertDialogFragment.show(childFragmentManager, null)
    }

    fun onAlertDialogResult(result: AlertResultData) {
        // Both checks are needed: the negative button, or any other dialog posting to the shared
        // result stream, leaves the discussion open.
        if (result.requestCode == REQUEST_CODE_CLOSE && result.positiveButtonPressed) {
            viewModel.closeDiscussion(discussionID)
        }
    }
}
