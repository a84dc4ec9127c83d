package com.lanbedex.citizenframeworklib.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the chats list from the server, a conversation, and sending a message in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class ChatsTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void listConversationAndSend() {
        Intent toChats = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", "CHAT");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toChats).setup().get();
        ScreenWait.untilShown(landing, "Payments", "CS-2019-0417", "The December payment was sent on 1 December.");

        // a row opens its conversation
        androidx.recyclerview.widget.RecyclerView list = landing.findViewById(R.id.fragment_list);
        ScreenWait.until("chat row", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent open = ScreenWait.started(landing, ChatConversationActivity.class);
        assertEquals("CHAT1", open.getStringExtra(ChatConversationActivity.KEY_CHAT_ID));

        Activity conversation = Robolectric.buildActivity(ChatConversationActivity.class, open).setup().get();
        // the conversation's posts come from the server (its list is 0 px high in this host, so its rows are counted)
        androidx.recyclerview.widget.RecyclerView posts = ScreenWait.firstShown(conversation.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class);
        ScreenWait.until("the chat's two posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);

        EditText field = conversation.findViewById(R.id.message_field_text);
        field.setText("Thank you, it has arrived.");
        assertTrue(conversation.findViewById(R.id.message_field_send).isEnabled());
        conversation.findViewById(R.id.message_field_send).performClick();
        ScreenWait.until("message field cleared", () -> field.getText().length() == 0);
        ScreenWait.until("the sent post", () -> posts.getAdapter().getItemCount() == 3);
    }
}
