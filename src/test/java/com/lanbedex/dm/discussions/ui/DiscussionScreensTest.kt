package com.lanbedex.dm.discussions.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.content.DialogInterface
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.ScreenWait
import com.lanbedex.cseselfservicelib.AppTestSupport
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.createOrderReview
import com.lanbedex.dm.discussions.data.DiscussionListData
import com.lanbedex.dm.discussions.data.DiscussionLoader
import com.lanbedex.dm.discussions.data.DiscussionLookupAge
import com.lanbedex.dm.discussions.data.JSONDiscussion
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.data.toDBDiscussion
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationFragment
import com.lanbedex.dm.discussions.ui.details.DiscussionDetailsFragment
import com.lanbedex.dm.discussions.ui.details.EditDiscussionDetailsFragment
import com.lanbedex.dm.discussions.ui.files.ViewDiscussionPostImageFragment
import com.lanbedex.dm.discussions.ui.list.DiscussionsAdapter
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionContainerFragment
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionViewModel
import com.lanbedex.dm.discussions.ui.postinfo.DiscussionPostInfoFragment
import com.lanbedex.dm.framework.LanbedexApplication
import com.lanbedex.dm.framework.db.DiscussionDao
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * Nothing in this app opens the discussions module's screens (chats only reuse its parts), so they are
 * opened as a caller app would: its fragments in a plain AppCompatActivity, the list through its adapter and
 * loader, its component as the application builds it at start. The conversation and details fragments are
 * abstract; the smallest caller subclasses below inject them and open the module's own post info, image and
 * edit screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageDecoder reads the photo
class DiscussionScreensTest {

    class CallerConversationFragment : DiscussionConversationFragment() {
        init {
            DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
        }
        override fun showPostInfo(discussionPostListData: PostListData) = show(DiscussionPostInfoFragment.newInstance(discussionPostListData.postID))
        override fun showImageFileContents(discussionPostID: String, binaryID: String) =
            show(ViewDiscussionPostImageFragment.newInstance(binaryID, discussionPostID))
        override fun showDetailsScreen(discussionID: String) =
            show(CallerDetailsFragment().apply { arguments = DiscussionDetailsFragment.createDiscussionArguments(discussionID) })
    }

    class CallerDetailsFragment : DiscussionDetailsFragment() {
        init {
            DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
        }
        override fun showEditScreen(discussionID: String) = show(EditDiscussionDetailsFragment.newInstance(discussionID))
    }

    private fun host(screen: Fragment?): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        screen?.let { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        return activity
    }

    private fun openConversation(discussionID: String): AppCompatActivity {
        val conversation = host(CallerConversationFragment().apply { arguments = bundleOf(DiscussionConversationFragment.KEY_DISCUSSION_ID to discussionID) })
        ScreenWait.untilShown(conversation, "Order review", "Can we move the review?")
        return conversation
    }

    @Test
    fun listedDiscussionTakesAPhotoAndShowsWhoReadIt() {
        AppTestSupport.signIn()

        // new discussion: its first step lists the app's clients, and this app's data provider has none to choose
        val newDiscussion = host(NewDiscussionContainerFragment())
        ScreenWait.untilShown(newDiscussion, newDiscussion.getString(R.string.new_discussion_concerning_clients_title))
        val next = ScreenWait.firstShown(newDiscussion.window.decorView, Toolbar::class.java)!!.menu.findItem(R.id.new_discussion_person_list_next)
        assertFalse(next.isEnabled)

        // so the discussion is made through the module's loader, as its message step would
        val loader = DiscussionLoader()
        createOrderReview(loader)

        // the list: the server's discussions in the module's adapter; a tap opens the conversation
        val listScreen = host(null)
        val opened = mutableListOf<DiscussionListData>()
        val fileCacheUtil = (listScreen.application as LanbedexApplication).dataProvider.provideBaseFileCacheUtil()
        val adapter = DiscussionsAdapter(listScreen, fileCacheUtil) { opened += it }
        listScreen.setContentView(RecyclerView(listScreen).also { it.layoutManager = LinearLayoutManager(listScreen); it.adapter = adapter })
        loader.loadDiscussions(null, { _, listed: List<JSONDiscussion> ->
            adapter.submitList(loader.listDiscussionListData(listScreen, AppTestSupport.USER, listed.map { it.toDBDiscussion() }))
        }, DiscussionLookupAge.OLD)
        ScreenWait.untilShown(listScreen, "Order review", "Can we move the review?")
        ScreenWait.tap(listScreen, "Order review")
        val discussionID = opened.single().discussionID

        val conversation = openConversation(discussionID)

        // a photo chosen through the attachment menu goes with the next post
        val photo = File(conversation.cacheDir, "payslip.png")
        photo.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ScreenWait.touch(conversation.findViewById(R.id.message_field_attachment))
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val chooseImage = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == conversation.getString(R.string.message_field_choose_photo) }
        menu.performIdentifierAction(chooseImage.itemId, 0)
        val picker = shadowOf(conversation).nextStartedActivityForResult.intent
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val send = conversation.findViewById<View>(R.id.message_field_send)
        ScreenWait.until("the photo to be attached") { send.isEnabled }
        conversation.findViewById<EditText>(R.id.message_field_text).setText("My pay slip")
        ScreenWait.touch(send) // the photo's remove button lies above it, not on it
        ScreenWait.untilShown(conversation, "My pay slip")
        fun sent() = ScreenWait.firstShown(conversation.window.decorView, RecyclerView::class.java)?.getChildAt(1)
        ScreenWait.until("the post's photo") { sent()?.findViewById<View>(R.id.post_image)?.isShown == true }

        // the photo opens in the module's image screen
        ScreenWait.touch(sent()!!.findViewById<View>(R.id.post_image_container))
        ScreenWait.untilShown(conversation, conversation.getString(R.string.discussion_post_image_title))
        ScreenWait.until("the photo shown") { conversation.findViewById<ImageView>(R.id.image).drawable != null }
        conversation.supportFragmentManager.popBackStackImmediate()
        ScreenWait.until("the conversation again") { sent() != null }

        // post info, from the post's long-press menu: jdoe read it, the caseworker not yet
        sent()!!.performLongClick()
        val items = shadowOf(conversation.application).latestPopupWindow.contentView as ListView
        val info = (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.post_info }
        items.performItemClick(null, info, 0)
        val shown = ScreenWait.untilShown(conversation, "Message info", "Read by", "Jane Doe", "Not read by", "Maria Lopez")
        assertTrue(shown, shown.indexOf("Jane Doe") < shown.indexOf("Not read by"))
    }

    /** Its creator closes the discussion from the toolbar's overflow menu, after confirming; opened again, it takes no more posts. */
    @Test
    @Config(qualifiers = "w891dp-h411dp") // a phone turned sideways: room beside the subject for both actions
    fun closedDiscussionTakesNoMorePosts() {
        AppTestSupport.signIn()
        createOrderReview(DiscussionLoader())
        val discussionID = DiscussionDao.getInstance().readAll().single().discussionID
        val conversation = openConversation(discussionID)
        fun menu(screen: AppCompatActivity) = ScreenWait.firstShown(screen.window.decorView, Toolbar::class.java)!!.menu
        fun close(screen: AppCompatActivity) = menu(screen).findItem(R.id.conversation_close)
        ScreenWait.until("close offered to the creator") { close(conversation).isVisible }
        // close stands in the overflow menu, which leaves the bar's room to the subject
        val actions = ScreenWait.firstShown(conversation.window.decorView, ActionMenuView::class.java)!!
        ScreenWait.touch(actions.getChildAt(actions.childCount - 1))
        val items = shadowOf(conversation.application).latestPopupWindow.contentView as ListView
        ScreenWait.touch((0 until items.childCount).map { items.getChildAt(it) }.single { ScreenWait.shows(it, "Close conversation") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a list takes its tap after the pressed state
        ScreenWait.touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val field = conversation.findViewById<View>(R.id.message_field_text)
        ScreenWait.until("the message field gone") { !field.isShown }
        assertEquals("CLOSED", DiscussionDao.getInstance().readBySorID(discussionID).status)

        val again = openConversation(discussionID)
        ScreenWait.untilShown(again, again.getString(R.string.discussion_closed_message))
        val againField = again.findViewById<View>(R.id.message_field_text)
        ScreenWait.until("no posting or closing offered") { !againField.isShown && !close(again).isVisible }
    }

    /** A photo the camera took for a new discussion is attached; its file goes only after that. */
    @Test
    fun takenPhotoIsAttachedToANewDiscussion() {
        AppTestSupport.signIn()
        val newDiscussion = NewDiscussionContainerFragment()
        val screen = host(newDiscussion)
        val viewModel = ViewModelProvider(newDiscussion)[NewDiscussionViewModel::class.java]
        val photo = File(screen.cacheDir, "camera.jpg")
        photo.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        viewModel.updateAttachment(Uri.fromFile(photo), deleteOriginalFile = true)
        ScreenWait.until("the photo's file deleted") { !photo.exists() }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(viewModel.previewAttachmentLiveData.value)
    }
}

/** Opens a caller screen over the current one, as the caller app's navigation would. */
private fun Fragment.show(screen: Fragment) {
    parentFragmentManager.beginTransaction().replace(android.R.id.content, screen).addToBackStack(null).commit()
}
