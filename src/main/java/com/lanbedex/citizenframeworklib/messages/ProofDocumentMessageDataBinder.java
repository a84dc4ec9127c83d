/*
 * Fills a card that asks the user for proof documents. It joins the "requiredDocuments" array into
 * a comma-separated string and chooses the plural or singular text by the number of documents. It
 * adds a "take photo" action that sends a local broadcast asking for the "UPLOADS" screen, and
 * hides the progress button, image and map.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.ActionsDataBinder;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProofDocumentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {
    private static final String REQUIRED_DOCUMENTS = "requiredDocuments";

    @Override
    public void bind(Context context, MessageItem messageItem, BaseMessageViewHolder holder, int position) {
        JSONObject details = messageItem.getDetails();
        // optJSONArray returns null when the key is missing or is not an array, which is treated
        // as zero documents.
        JSONArray requiredDocuments = details.optJSONArray(REQUIRED_DOCUMENTS);

        int resourceStringId;

        int requiredDocumentsCount = requiredDocuments != null ? requiredDocuments.length() : 0;
        // For example, ["ID", "Payslip"] gives a count of 2 and the multiple template, while one
        // document or none falls to the single template (with an empty string for none).
        if (requiredDocumentsCount > 1) {
            resourceStringId = R.string.messages_multiple_proof_document_body;
        } else {
            resourceStringId = R.string.messages_single_proof_document_body;
        }

        StringBuilder requiredDocumentsString = new StringBuilder();
        for (int i = 0; i < requiredDocumentsCount; i++) {
            String requiredDoc = requiredDocuments.optString(i);
            requiredDocumentsString.append(requiredDoc);

            // The separator goes only between items, so "ID, Payslip" has no trailing comma.
            if (i < requiredDocumentsCount - 1) {
                requiredDocumentsString.append(", ");
            }
        }

        String googleBody = context.getString(resourceStringId);
        holder.getDescription().setText(String.format(googleBody, requiredDocumentsString));

        // The tap broadcasts "broadcastSelectItem" with screen "UPLOADS" through the
        // LocalBroadcastManager of the binder's context; the receiver decides where to navigate.
        ActionsDataBinder.addAction(holder, context.getString(R.string.take_photo), view -> {
            Intent intent = new Intent("broadcastSelectItem");
            intent.putExtra("screen", "UPLOADS");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        });

        holder.getProgressButton().setVisibility(View.GONE);
        holder.getMessageImage().setVisibility(View.GONE);
        holder.getMapView().setVisibility(View.GONE);
    }
}
