/*
 * Fetches notices from the server asynchronously and stores the parsed result through
 * CitizenDataAccess. loadNotices sends the request with the serverResponse callback, which passes
 * the returned JSON to parseServerResponse. That method records the informational text and
 * converts each item of the data array with Gson. It then saves either the full list as a success
 * or null as a failure. The injected citizenDataAccess is set in the constructor, so it is ready
 * before any response arrives.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeLoader {
	private static final String TAG = "NoticeLoader";
	/**
	 * Callback handed to the request helper; it forwards only the JSON body, which may be null, to
	 * parseServerResponse.
	 */
	private final ServerResponse serverResponse = value -> parseServerResponse(value.getJsonResponse());
	private final Context context;
	private final ProgressBar progressBar;
	private static final String INFORMATIONAL_MESSAGE = "informationalText";

	@Inject
	CitizenDataAccess citizenDataAccess;

	public NoticeLoader(Context context, ProgressBar progressBar) {
		this.context=context;
		this.progressBar=progressBar;

		// Fills citizenDataAccess; parseServerResponse uses it on every path, so this must run
		// before any response is handled.
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
	}

	public void loadNotices() {
		CitizenServerRequestUtil requestUtil=new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		requestUtil.sendNoticeRequest();
	}

	public void parseServerResponse(JSONObject jsonResponse) {
		List<NoticeData> notices;

		if (jsonResponse != null && jsonResponse.has("data")) {
			String informationalMessage= jsonResponse.optString(INFORMATIONAL_MESSAGE);
			CitizenSharedPreferences preferences= new CitizenSharedPreferences(context);
			// Stored before parsing, so the text is kept even when the items then fail to convert;
			// a missing key is saved as an empty string.
			preferences.setInformationalFor("notices", informationalMessage);

			try {
				notices = parseJSONForNotices(jsonResponse);
			} catch (RuntimeException e) {
				LogUtil.error(TAG, "Error loading notices.", e);
				citizenDataAccess.saveNotices(null, false);
				return;
			}

			citizenDataAccess.saveNotices(notices, true);

		} else {
			citizenDataAccess.saveNotices(null, false);
		}
	}

	private List<NoticeData> parseJSONForNotices(JSONObject jsonResponse) {
		List<NoticeData> notices = new ArrayList<NoticeData>();
	    try {
			JSONArray data = jsonResponse.getJSONArray("data");
			// Saved as soon as it is read and non-empty, ahead of the items, so a later failing
			// item does not undo it.
			String newDateTime = jsonResponse.optString("lastDocumentDateTime", null);
			if(!StringUtil.isNullOrEmpty(newDateTime)) {
				CitizenSharedPreferences prefs = new CitizenSharedPreferences(context);
				prefs.setLastNoticeDateTime(newDateTime);
			}

			GsonBuilder gsonBuilder = new GsonBuilder()
					.addDeserializationExclusionStrategy(new DMExclusionStrategy())
					.addSerializationExclusionStrategy(new DMExclusionStrategy());

			Gson gson = gsonBuilder.create();

			for (int x = 0; x < data.length(); x++) {
				JSONObject jsonDocument = data.getJSONObject(x);
				String jsonDocString = jsonDocument.toString(2);
				try {
					NoticeData noticeData = gson.fromJson(jsonDocString, NoticeData.class);
					noticeData.updateAge();

					notices.add(noticeData);
				} catch (JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting json to value object '" + jsonDocString + "'.", e);
					// One malformed item aborts the whole load. No partial list is saved and
					// the load is reported to saveNotices as failed.
					throw new RuntimeException(e);
				}

			}
		} catch (JSONException e) {
			LogUtil.error(TAG, "Error parsing json response...", e);
			throw new RuntimeException(e);
		}
		return notices;
	}
}
