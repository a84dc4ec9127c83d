/*
 * Loads the citizen's profile items from the server and sends edits to a single item back.
 * loadProfile's callback feeds parseServerResponse, which converts the data array with Gson. On
 * success it saves the code lookup tables, the informational text and the list through
 * CitizenDataAccess; any failure saves null as unsuccessful. updateProfileItem builds an upsert
 * request, and its reply is announced by a local profileUpdated broadcast carrying the success
 * flag and message. Both paths use the context and progress bar given to the constructor.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.profile.JSONUpsertProfileItemRequest;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoader {
	private static final String TAG = "ProfileLoader";
	private final ServerResponse serverResponse = value -> parseServerResponse(value.getJsonResponse());

	private final Context context;
	private final ProgressBar progressBar;
	private static final String INFORMATIONAL_MESSAGE="informationalText";

	@Inject
	CitizenDataAccess citizenDataAccess;

	public ProfileLoader(Context context, ProgressBar progressBar) {
		this.context=context;
		this.progressBar=progressBar;

		// Injects citizenDataAccess, which parseServerResponse needs once the asynchronous reply
		// comes back.
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
	}

	public void loadProfile() {
		CitizenServerRequestUtil requestUtil=new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		requestUtil.sendProfileRequest();
	}

	public void parseServerResponse(JSONObject jsonResponse) {
		List<ProfileData> profileData;

		if (jsonResponse != null && jsonResponse.has("data")) {
			profileData=parseJSONForProfile(jsonResponse);
			// Null means a conversion failed; the code tables and informational text are then left
			// as they were.
			if (profileData == null) {
				citizenDataAccess.saveProfile(null, false);
			} else {
				saveProfileCodeTables(jsonResponse);
				String informationalMessage= jsonResponse.optString(INFORMATIONAL_MESSAGE);
				CitizenSharedPreferences preferences=new CitizenSharedPreferences(context);
				preferences.setInformationalFor("profile", informationalMessage);

				citizenDataAccess.saveProfile(profileData, true);
			}
		} else {
			citizenDataAccess.saveProfile(null, false);
		}
	}

	/**
	 * Returns null instead of throwing on bad JSON, so one malformed item discards the whole list.
	 */
	private List<ProfileData> parseJSONForProfile(JSONObject jsonResponse) {
		List<ProfileData> profiles = new ArrayList<ProfileData>();
	    try {
			JSONArray data = jsonResponse.getJSONArray("data");
			Gson gson = new Gson();

			for (int x = 0; x < data.length(); x++) {
				JSONObject jsonProfile = data.getJSONObject(x);
				String jsonProfileString = jsonProfile.toString(2);
				try {
					profiles.add(gson.fromJson(jsonProfileString, ProfileData.class));
				} catch (JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting json to value object '" + jsonProfileString + "'.", e);
					return null;
				}

			}
		} catch (JSONException e) {
			LogUtil.error(TAG, "Error parsing json response...", e);
			return null;
		}
		return profiles;
	}

	private void saveProfileCodeTables(JSONObject jsonResponse) {
		// Without a codeLookups key nothing is stored, and a JSONException while reading it is
		// dropped, leaving stored lookups unchanged.
		if (jsonResponse.has("codeLookups")) {
			try {
				JSONObject codeTables = jsonResponse.getJSONObject("codeLookups");
				// The object is turned back into text so Gson can read it as a map from table name
				// to its list of values.
				String codeTablesString = codeTables.toString(2);
				final Type type = new TypeToken<HashMap<String, List<JSONCodeLookupValue>>>(){}.getType();
				final HashMap<String, List<JSONCodeLookupValue>> codeTablesMap = new Gson().fromJson(codeTablesString, type);

				// The parsed map is saved through preferences from within Transaction.run.
				Transaction.run(new Transaction.Work() {
					@Override
					public void work() throws Exception {
						CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
						preferences.saveCodeLookups(codeTablesMap);
					}
				});
			} catch (JSONException e) {
				// ignore any exceptions with the codetables.
			}
		}
	}

	private final ServerResponse saveFieldServerResponse =new ServerResponse() {

		@Override
		public void onServerResponse(HTTPResult result) {
			JSONObject jsonObject = result.getJsonResponse();
			// Defaults used when the reply has no JSON body: the update is reported as failed with
			// an empty message.
			boolean success = false;
			String message = "";
			if (jsonObject != null) {
				// A missing success key also counts as failure.
				success = jsonObject.optBoolean("success", false);
				message = jsonObject.optString("message");
			}

			// Listeners registered for the local action profileUpdated receive the outcome under
			// updateSuccess and updateMessage.
			Intent intent = new Intent("profileUpdated");
			intent.putExtra("updateSuccess", success);
			intent.putExtra("updateMessage", message);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}

		};

	void updateProfileItem(ProfileData profiles, JSONObject profileData, String contactChangeDetails) {

		CitizenServerRequestUtil serverUtil = new CitizenServerRequestUtil(context,
				saveFieldServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		HashMap<String, String> profileFields = new HashMap<>();
		String dynamicFormID = profiles.getDynamicDataID();
		List<FormField> fieldDefs = profiles.getFields();

		JSONUpsertProfileItemRequest request = new JSONUpsertProfileItemRequest();

		// A non-empty contactChangeDetails is sent as form data with an empty field map, and
		// profileData is then ignored.
		if(StringUtil.isNotNullOrEmpty(contactChangeDetails)) {
			request.setFormData(contactChangeDetails);
			request.setData(new HashMap<String, String>());
		} else {
			// Only fields defined on the item are sent, and only when profileData holds a
			// non-empty value. Example: fields a and b with {"a":"x","b":""} send just a=x; a null
			// profileData sends an empty map.
			for (FormField field : fieldDefs) {
				String fieldID = field.getFieldID();
				if (profileData != null) {
					String value = profileData.optString(fieldID);
					if (!StringUtil.isNullOrEmpty(value)) {
						profileFields.put(fieldID, value);
					}
				}
			}
			request.setData(profileFields);
		}

		// Both IDs are set whichever branch ran.
		request.setDynamicDataID(dynamicFormID);
		request.setProfileItemID(profiles.getProfileItemID());

		serverUtil.sendUpdateProfileItemRequest(request);
	}
}
