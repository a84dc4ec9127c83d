/*
 * Fills a birthday message card. It reads the first name and agency name from the message's JSON
 * details, formats them into the birthday body string, pads the body, and hides the image, map,
 * actions row and overflow button so only text remains.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONObject;

/**
 * Binder for Message Body in Message List
 */
public class BirthdayMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String FIRST_NAME = "firstName";
    private static final String AGENCY_NAME = "agencyName";

    @Override
    public void bind(Context context, MessageItem data, final BaseMessageViewHolder viewHolder, int position) {
        JSONObject details = data.getDetails();

        String firstName = details.optString(FIRST_NAME);
        String agencyName = details.optString(AGENCY_NAME);

        String bodyMessage = context.getString(R.string.messages_birthday_body);

        // String.format fills placeholders in argument order, so the resource must take the first
        // name before the agency name; missing keys arrive from optString as "".
        viewHolder.getDescription().setText(String.format(bodyMessage, firstName, agencyName));
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowButton().setVisibility(View.GONE);
    }
}
