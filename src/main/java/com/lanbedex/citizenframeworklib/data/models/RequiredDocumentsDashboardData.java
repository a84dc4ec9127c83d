/*
 * Supplies the required-documents dashboard card. The header, icon and button come from resources,
 * the secondary line formats the count into the due-string resource, and the description is the
 * details' message.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;

public class RequiredDocumentsDashboardData extends DashboardData {

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.ic_required_document);
	}

	@Override
	public String getPrimaryText(Context context) {
		return context.getString(R.string.dashboard_required_documents_header);
	}

	@Override
	public String getSecondaryText(Context context) {
		return context.getString(R.string.dashboard_required_documents_due, getCount());
	}

	@Override
	public String getDescriptionText(Context context) {
		// A missing message key gives an empty string rather than null.
		return getDetails().optString("message");
	}

	@Override
	public Action cardAction(Context context) {
		// Button with action type SCREEN and target REQUIRED_DOCUMENTS.
		return new Action(context.getString(R.string.dashboard_required_documents_button), "SCREEN", "REQUIRED_DOCUMENTS");
	}

	@Override
	public int getDescriptionMaxLines() {
		return Integer.MAX_VALUE;
	}
}
