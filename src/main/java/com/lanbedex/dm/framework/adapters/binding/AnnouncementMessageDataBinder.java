package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONObject;

public class AnnouncementMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {
    private static final String TEXT_KEY = "text";

    /**
     * @param context         - The context to bind.
     * @param messageItem     - The announcement message.
     * @param messageHolder   - The base holder from which all message views are used. Note this
     *                        binder hides the elements it does not display.
     * @param messagePosition - The position of the message.
     */
    @Override
    public void bind(Context context, MessageItem messageItem, BaseMessageViewHolder messageHolder, int messagePosition) {
        JSONObject details = messageItem.getDetails();
        // optString gives an empty string when the key is absent, so the description is blanked
        // rather than left stale.
        String text = details.optString(TEXT_KEY);

        // Format the view
        messageHolder.getDescription().setText(text);
        messageHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));

        // The holder is shared with other message types, so every element this card does not use
        // is hidden explicitly.
        messageHolder.getMessageImage().setVisibility(View.GONE);
        messageHolder.getMapView().setVisibility(View.GONE);

        messageHolder.getActionsRow().setVisibility(View.GONE);
        messageHolder.getOverflowButton().setVisibility(View.GONE);
    }
}
