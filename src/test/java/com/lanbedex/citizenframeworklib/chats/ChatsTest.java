/*
 * Two tests drive a signed-in user into the chats list by opening the landing screen with a
 * navigateToScreen extra. The first opens the first row's conversation, checks the message field's
 * layout against the posts and sends a text, watching the posts adapter grow from two to three.
 * The second starts a new chat from the floating button, chooses a case and then a topic, and
 * sends. It then follows the conversation the list starts, attaches a file through the attachment
 * popup and a simulated document picker result, and opens the chat's details. Each next screen is
 * built from the Intent the previous one started, and three helpers turn window positions into
 * left, top and bottom edges.
 */
package com.lanbedex.citizenframeworklib.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.lanbedex.citizenframeworklib.chats.newchat.NewChatActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.RuntimeEnvironment;

/**
 * The chats list from the server, a conversation, and sending a message in it; a new chat
 * (case, then topic) started from the list, a file sent in its conversation, and the chat's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class ChatsTest {

    @Before
    public void signIn() {
        // Runs before each test, so both tests begin signed in.
        AppTestSupport.signIn();
    }

    @Test
    public void listConversationAndSend() {
        // The "CHAT" extra makes the landing screen open on the chats list rather than its default
        // screen.
        Intent toChats = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", "CHAT");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toChats).setup().get();
        ScreenWait.untilShown(landing, "Payments", "CS-2019-0417", "The December payment was sent on 1 December.");

        // a row opens its conversation
        androidx.recyclerview.widget.RecyclerView list = landing.findViewById(R.id.fragment_list);
        // Rows exist only once the list is laid out with data; before that, getChildAt(0) would
        // return null.
        ScreenWait.until("chat row", () -> list.getChildCount() > 0);
        ScreenWait.touch(list.getChildAt(0));
        Intent open = ScreenWait.started(landing, ChatConversationActivity.class);
        // The first row is the chat with ID CHAT1, passed under the key that the conversation
        // screen reads.
        assertEquals("CHAT1", open.getStringExtra(ChatConversationActivity.KEY_CHAT_ID));

        Activity conversation = Robolectric.buildActivity(ChatConversationActivity.class, open).setup().get();
        // the conversation's posts come from the server
        androidx.recyclerview.widget.RecyclerView posts = ScreenWait.firstShown(conversation.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class);
        // The adapter may not be attached yet, so it is null-checked first; two posts is the count
        // that the send below raises to three.
        ScreenWait.until("the chat's two posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);

        // the message field lies at the bottom, under the posts: attach at its start, send at its end, the text between
        EditText field = conversation.findViewById(R.id.message_field_text);
        View attach = conversation.findViewById(R.id.message_field_attachment), send = conversation.findViewById(R.id.message_field_send);
        // Window coordinates let views with different parents be compared: the posts must end at
        // or above the message field's top.
        assertTrue(bottom(posts) <= top(conversation.findViewById(R.id.message_field)));
        // Equal bottoms mean the message field sits flush with the bottom of the content area.
        assertEquals(bottom(conversation.findViewById(android.R.id.content)), bottom(conversation.findViewById(R.id.message_field)));
        // Left to right without overlap: attach ends at or before the text field starts, and the
        // text field ends at or before send starts.
        assertTrue(left(attach) + attach.getWidth() <= left(field) && left(field) + field.getWidth() <= left(send));
        field.setText("Thank you, it has arrived.");
        assertTrue(send.isEnabled());
        ScreenWait.touch(send);
        ScreenWait.until("message field cleared", () -> field.getText().length() == 0);
        // Three posts are the two loaded ones plus the message just sent.
        ScreenWait.until("the sent post", () -> posts.getAdapter().getItemCount() == 3);
    }

    @Test
    public void newChatOnACaseAndTopicTakesAFileAndShowsItsDetails() throws Exception {
        Intent toChats = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", "CHAT");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toChats).setup().get();
        ScreenWait.untilShown(landing, "CS-2019-0417");
        // The list's floating button starts the new chat screen, whose Intent is captured here and
        // built on the next line.
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        Activity newChat = Robolectric.buildActivity(NewChatActivity.class, ScreenWait.started(landing, NewChatActivity.class)).setup().get();

        // both of jdoe's cases are open: the case, then the topic is chosen
        ScreenWait.untilShown(newChat, newChat.getString(R.string.chat_new_cases), "CS-2022-1186");
        // The topic list is waited for only after a case is tapped, so the case is chosen first.
        ScreenWait.tap(newChat, "CS-2022-1186");
        ScreenWait.untilShown(newChat, newChat.getString(R.string.chat_new_topics), "Case information");
        ScreenWait.tap(newChat, "Case information");
        ScreenWait.untilShown(newChat, "Changes to your case or your details");
        // closing the topic's help hides the help and its close button
        ScreenWait.touch(newChat.findViewById(R.id.new_chat_hint_close));
        ScreenWait.until("the help closed", () -> !newChat.findViewById(R.id.new_chat_hint_close).isShown()
                && !ScreenWait.shows(newChat.getWindow().getDecorView(), "Changes to your case"));
        ((EditText) newChat.findViewById(R.id.message_field_text)).setText("My address has changed.");
        ScreenWait.touch(newChat.findViewById(R.id.message_field_send));
        // The screen finishing is the test's sign that the chat was created; the list then starts
        // its conversation.
        ScreenWait.until("the new chat to be created", newChat::isFinishing);

        // the list opens the new chat's conversation
        Intent open = ScreenWait.started(landing, ChatConversationActivity.class);
        // Kept so the details screen's CHAT_ID can be checked against it later.
        String chatID = open.getStringExtra(ChatConversationActivity.KEY_CHAT_ID);
        Activity conversation = Robolectric.buildActivity(ChatConversationActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView posts = ScreenWait.firstShown(conversation.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class);
        // A new chat holds one post, the message sent when it was created.
        ScreenWait.until("the first post", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);

        // a file chosen through the attachment menu goes with the next message
        File file = new File(conversation.getCacheDir(), "letter.txt");
        Files.write(file.toPath(), "New address: 12 Elm Street".getBytes());
        // Robolectric's MimeTypeMap is given the txt mapping here, so the file's extension
        // resolves to text/plain.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        ScreenWait.touch(conversation.findViewById(R.id.message_field_attachment));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The file choice is expected as the popup's last item.
        MenuItem chooseFile = menu.getMenu().getItem(menu.getMenu().size() - 1);
        assertEquals(conversation.getString(R.string.message_field_select_file), chooseFile.getTitle().toString());
        menu.getMenu().performIdentifierAction(chooseFile.getItemId(), 0);
        // The picker is not run; its Intent is taken from the activity's started-for-result queue.
        Intent picker = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers RESULT_OK with the file's URI, as if the user had picked it in the picker.
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        View send = conversation.findViewById(R.id.message_field_send);
        // Waits for send to become enabled, which the test takes as the file being attached.
        ScreenWait.until("the file to be attached", send::isEnabled);
        ScreenWait.touch(send); // not the file's remove button
        // Two posts are the first message plus the one carrying the file.
        ScreenWait.until("the post with the file", () -> posts.getAdapter().getItemCount() == 2);
        ScreenWait.untilShown(conversation, "letter.txt");

        // the toolbar's details item shows the chat's details; it offers no close, which a chat does not have
        androidx.appcompat.widget.Toolbar toolbar = ScreenWait.firstShown(conversation.getWindow().getDecorView(),
                androidx.appcompat.widget.Toolbar.class);
        // The close item is in the menu but hidden; findItem would return null if it were absent.
        assertFalse(toolbar.getMenu().findItem(R.id.conversation_close).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.conversation_details, 0);
        Intent details = ScreenWait.started(conversation, ChatDetailActivity.class);
        assertEquals(chatID, details.getStringExtra(ChatDetailActivity.CHAT_ID));
        Activity detail = Robolectric.buildActivity(ChatDetailActivity.class, details).setup().get();
        // The details show the chat's topic, its case and its status.
        ScreenWait.untilShown(detail, "Case information", "CS-2022-1186", "ACTIVE");
    }

    private static int left(View view) {
        // getLocationInWindow fills the array with the view's x at index 0 and y at index 1.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        // For example, a view at y 120 that is 48 high has its bottom at 168.
        return top(view) + view.getHeight();
    }
}
