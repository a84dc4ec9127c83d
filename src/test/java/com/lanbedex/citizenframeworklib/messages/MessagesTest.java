package com.lanbedex.citizenframeworklib.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's Messages screen lists the server's messages, newest first, each with its
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesAreListedNewestFirstWithTheirDetails() {
        LandingActivity landing = ScreenWait.openScreen("MESSAGES");
        // newest first; the appointment's type is the code table's text; the notice message offers its document
        String shown = ScreenWait.untilShown(landing, "Appointment booked", "Interview appointment from", "Maria Lopez",
                "New notice", "You have a new support order review notice.");
        assertFalse(shown, shown.contains("APPOINTMENT"));
    }

    @Test
    public void aProofDocumentMessageWithoutItsDocumentListIsShown() {
        // a request for proof documents whose details name none: the single-document text
        LandingActivity landing = ScreenWait.openScreen("MESSAGES");
        BaseMessageViewHolder proof = row(landing, "PROOF_DOCUMENT", "{}");
        assertEquals(landing.getString(R.string.messages_single_proof_document_body, ""), proof.getDescription().getText().toString());
    }

    /** A row of the messages list bound to a message of the type with the details. */
    private static BaseMessageViewHolder row(LandingActivity landing, String type, String details) {
        MessageData message = new Gson().fromJson("{\"messageID\": \"M9\", \"type\": \"" + type
                + "\", \"title\": \"Message\", \"sentDateTime\": \"2024-01-01T09:00:00Z\"}", MessageData.class);
        message.setJSONDetails(details);
        DetailItemViewHolder<MessageData> row = new MessagesAdapter(landing).onCreateViewHolder(new FrameLayout(landing), 0);
        row.bindData(message, 0);
        return (BaseMessageViewHolder) row;
    }
}
