/*
 * Fetches one case's health insurance records from the server and saves them locally.
 * loadHealthInsurance stores the case ID in a field and sends an asynchronous request. The
 * response callback moves parsing onto an IO thread. There Gson turns each element of the "data"
 * array into a record that carries the case ID, its array index as order, and any raw customData.
 * The informational text is saved under a per-case key, and the list is saved together with a
 * success flag. The response is saved under whichever case ID was set most recently.
 */
package com.lanbedex.cseselfservicelib.health;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthInsuranceLoader {

	private static final String TAG = "HealthInsuranceLoader";
	@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
	private Context context;
	@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
	private ProgressBar progressBar;
	private String caseID;
	private static final String INFORMATIONAL_MESSAGE = "informationalText";

	public HealthInsuranceLoader(Context context, ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
	}

	public void loadHealthInsurance(String caseID) {
		// The callback has no other way to learn the case ID, so it reads this field.
		this.caseID = caseID;
		// Execute the asynchronous request
		CSEServerRequestUtil request = new CSEServerRequestUtil();
		request.init(context, healthInsuranceServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		request.sendHealthInsuranceRequest(caseID);
	}

	private final ServerResponse healthInsuranceServerResponse = result -> {
		// Parse the response.
		DMExecutors.ioThread(() -> parseHealthInsuranceServerResponse(result.getJsonResponse()));
	};

	private void parseHealthInsuranceServerResponse(JSONObject jsonResponse) {
		final CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();

		// A null response, one without "data", or one that does not parse still calls save with
		// no list and false.
		if (jsonResponse != null && jsonResponse.has("data")) {
			final List<HealthInsuranceData> result;
			try {
				result = parseJSONForHealthInsurance(jsonResponse);
			} catch (RuntimeException e) {
				// A parse failure saves no data and a false flag, the same as a missing "data"
				// key.
				dataAccessUtil.saveHealthInsuranceData(null, false, caseID);
				return;
			}

			// optString gives an empty string when the key is absent, so an older informational
			// text is overwritten instead of kept.
			final String informational = jsonResponse.optString(INFORMATIONAL_MESSAGE);
			final CitizenSharedPreferences preferences = new CitizenSharedPreferences(context);
			// Uses the same key that CaseHealthInsuranceFragment.getInformationalKey returns.
			preferences.setInformationalFor("healthInsuranceInformational" + caseID, informational);
			dataAccessUtil.saveHealthInsuranceData(result, true, caseID);
		} else {
			dataAccessUtil.saveHealthInsuranceData(null, false, caseID);
		}
	}

	private List<HealthInsuranceData> parseJSONForHealthInsurance(JSONObject jsonResponse) {
		List<HealthInsuranceData> result = new ArrayList<>();
		try {
			// Any malformed element aborts the whole response with a RuntimeException, and the
			// response is saved as a failure.
			JSONArray array = jsonResponse.getJSONArray("data");
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject currentPayment = array.getJSONObject(i);
				try {
					// The index i becomes the record's order; for example, the third element gets
					// order 2. The adapter sorts by this value.
					HealthInsuranceData healthInsuranceData = parseHealthInsuranceData(gson, currentPayment, caseID, i);
					result.add(healthInsuranceData);
				} catch (JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting json to value object '" + currentPayment.toString() + "'.", e);
					// Wrapping in a RuntimeException lets parseHealthInsuranceServerResponse catch
					// it and record a failure.
					throw new RuntimeException(e);
				}
			}
		} catch (JSONException e) {
			LogUtil.error(TAG, "Error parsing json response...", e);
			throw new RuntimeException(e);
		}
		return result;
	}

	private HealthInsuranceData parseHealthInsuranceData(final Gson gson, JSONObject jsonObject, final String caseID, final int order) throws JSONException {
		// toString(2) prints the JSON with an indent of 2, which Gson still parses. It is also the
		// call that can throw the declared JSONException.
		HealthInsuranceData healthInsuranceData = gson.fromJson(jsonObject.toString(2), HealthInsuranceData.class);
		healthInsuranceData.setCaseID(caseID);
		healthInsuranceData.setOrder(order);

		JSONArray customDataArray = jsonObject.optJSONArray("customData");
		if (customDataArray != null) {
			// customData is kept as its raw JSON array text. When it is absent, the field stays as
			// Gson set it.
			healthInsuranceData.setCustomData(customDataArray.toString());
		}
		return healthInsuranceData;
	}
}
