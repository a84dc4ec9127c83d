/*
 * Fills a case status-change card. It reads the case type and the old and new status codes from
 * the JSON details. It turns them into display values through the shared code lookup, with the
 * case type from DMCaseType and both statuses from DMCaseStatus, and formats them into the case
 * body string. It then pads the body and hides the image, map, actions row and overflow button.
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
public class CaseMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_TYPE = "caseType";
    private static final String OLD_STATUS = "oldStatus";
    private static final String NEW_STATUS = "newStatus";

    @Override
    public void bind(Context context, MessageItem data, final BaseMessageViewHolder viewHolder, int position) {
        JSONObject details = data.getDetails();

        String caseTypeCode = details.optString(CASE_TYPE);
        String oldStatusCode = details.optString(OLD_STATUS);
        String newStatusCode = details.optString(NEW_STATUS);

        CodeLookupCollection codeLookup = CodeLookupCollection.getInstance();
        String caseType = codeLookup.get("DMCaseType", caseTypeCode).getValue();
        String oldCaseStatus = codeLookup.get("DMCaseStatus", oldStatusCode).getValue();
        String newCaseStatus = codeLookup.get("DMCaseStatus", newStatusCode).getValue();

        String bodyMessage = context.getString(R.string.messages_case_body);

        // Arguments go in as case type, old status, new status, so the resource's placeholders
        // must take them in that order; a missing code reaches the lookup from optString as "".
        viewHolder.getDescription().setText(String.format(bodyMessage, caseType, oldCaseStatus, newCaseStatus));
        viewHolder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));
        viewHolder.getMessageImage().setVisibility(View.GONE);
        viewHolder.getMapView().setVisibility(View.GONE);
        viewHolder.getActionsRow().setVisibility(View.GONE);
        viewHolder.getOverflowButton().setVisibility(View.GONE);
    }
}
