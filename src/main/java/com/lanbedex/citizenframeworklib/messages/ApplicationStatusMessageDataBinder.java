/*
 * Fills a message-list card for an application status message. It reads three fields from the
 * message's JSON details and resolves the application type and case type codes to display values
 * through the shared code lookup. These are formatted with the case reference into the card body.
 * It then pads the body and hides the image, map, actions row and overflow button, so the card
 * shows text only.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import org.json.JSONObject;

/**
 * Binder for Message Body in Message List
 */
public class ApplicationStatusMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String APPLICATION_TYPE = "applicationType";
    private static final String CASE_TYPE = "caseType";
    private static final String CASE_REFERENCE = "caseReference";

    @Override
    public void bind(Context context, MessageItem data, final BaseMessageViewHolder viewHolder, int position) {
        JSONObject details = data.getDetails();

        // optString returns an empty string instead of throwing when a key is missing, so absent
        // fields reach the lookup and the format call as "".
        String applicationTypeCode = details.optString(APPLICATION_TYPE);
        String caseTypeCode = details.optString(CASE_TYPE);
        String caseReference = details.optString(CASE_REFERENCE);

        CodeLookupCollection codeLookup = CodeLookupCollection.getInstance();
        String applicationType = codeLookup.get("DMApplicationType", applicationTypeCode).getValue();
        String caseType = codeLookup.get("DMCaseType", caseTypeCode).getValue();

        String bodyMessage = context.getString(R.string.messages_application_status_body);

        // The format arguments go in as application type, case type, case reference, so the string
        // resource's placeholders must expect them in that order.
        viewHolder.getDescription().setText(String.format(bodyMessage, applicationType, caseType, caseReference));
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowButton().setVisibility(View.GONE);
        viewHolder.getMessageImage().setVisibility(View.GONE);
    }
}
