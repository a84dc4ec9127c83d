package com.lanbedex.dm.discussions

import android.net.Uri
import com.lanbedex.cseselfservicelib.AppTestSupport
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.discussions.data.DiscussionLoader
import com.lanbedex.dm.discussions.data.DiscussionLookupAge
import com.lanbedex.dm.discussions.data.JSONDiscussion
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.db.DiscussionDao
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The discussions module as the app wires it (its component built at the app's start), signed in
 * against the server: a new discussion about a child goes to the case's caseworker, it is listed, a post with
 * a file is added to its conversation, and the conversation reads back both posts with the file.
 */
@RunWith(RobolectricTestRunner::class)
class DiscussionsTest {

    @Test
    fun newDiscussionIsListedAndItsConversationTakesAFile() {
        AppTestSupport.signIn()
        val app = RuntimeEnvironment.getApplication()
        val loader = DiscussionLoader()

        // new discussion: the child of case C1001, whose caseworker takes part
        val participants = createOrderReview(loader)
        assertEquals(listOf("Maria"), participants.map { it.firstName })
        assertEquals("Lily", participants[0].customText)

        // the list from the server
        var listed: List<JSONDiscussion>? = null
        loader.loadDiscussions(null, { success, discussions -> if (success) listed = discussions }, DiscussionLookupAge.OLD)
        AppTestSupport.idleUntil({ listed != null }, "the discussions")
        assertEquals(listOf("Order review"), listed!!.map { it.subject })
        val discussion = DiscussionDao.getInstance().readAll().single()
        val row = loader.listDiscussionListData(app, AppTestSupport.USER, listOf(discussion)).single()
        assertEquals("Order review", row.subject)
        assertTrue(row.lastPostInfo, row.lastPostInfo.contains("Can we move the review?"))

        // a post with a file, then the whole conversation
        val file = File(app.cacheDir, "payslip.txt").apply { writeText("March pay slip") }
        val posted = await("the post") {
            loader.createDiscussionPost(app, discussion.discussionID, "My pay slip",
                listOf(UploadableFile("payslip.txt", "file", Uri.fromFile(file), "text/plain")))
        }
        assertNull(posted.errorMessage)
        assertEquals("payslip.txt", posted.newPost!!.binaries.single().fileName)
        assertTrue(posted.newPost!!.sentByCurrentUser)

        val conversation = await("the conversation") { loader.loadDiscussionPosts(app, discussion.discussionID, DiscussionLookupAge.ALL) }
        assertEquals(listOf("Can we move the review?", "My pay slip"), conversation.map { it.message })
        assertEquals("text/plain", conversation[1].binaries.single().mimeType)
    }
}

/** Runs the module's suspend call off the main thread while the main looper delivers the answers. */
internal fun <T> await(what: String, block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    AppTestSupport.idleUntil({ call.isCompleted }, what)
    return call.getCompleted()
}

/**
 * Creates the new discussion about Lily (case C1001, whose caseworker takes part) as the new discussion's message
 * step sends it; returns the participants the server offered.
 */
internal fun createOrderReview(loader: DiscussionLoader): List<PersonInfo> {
    val app = RuntimeEnvironment.getApplication()
    val child = PersonInfo("P11", "Lily", "Doe", "CHILD", "").apply { caseID = "C1001" }
    val (creator, participants) = await("the participants") { loader.loadDiscussionParticipants(app, listOf(child)) }.getOrThrow()
    assertTrue(await("the new discussion") {
        loader.createDiscussion(app, "Can we move the review?", "Order review", listOf(child), participants, creator, null)
    })
    return participants
}
