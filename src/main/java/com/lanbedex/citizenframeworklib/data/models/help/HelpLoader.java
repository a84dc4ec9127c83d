package com.lanbedex.citizenframeworklib.data.models.help;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains functionality to load and save help topics.
 */
public class HelpLoader {

    /** Constants required for broadcasts and preferences */
    public static final String BROADCAST_HELP_LOADED = "helpLoaded";
    /**
     * Preference key under which the informational text from the help response is stored.
     */
    public static final String INFORMATIONAL_KEY = "HelpFragment";

    /** Constants required for logging and JSON parsing */
    private static final String TAG = "HelpLoader";
    private static final String HELP_TOPICS = "helpTopics";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    /**
     * Filled by the inject call in the constructor and null until then. Injection writes it
     * directly, so it must stay non-private and non-final.
     */
    @Inject CitizenDataAccess citizenDataAccess;

    private final Context context;
    private final ProgressBar progressBar;

    /**
     * This field initializer runs before the constructor body. That is fine because the callback
     * is only invoked once a request has been sent, after injection.
     */
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    /**
     * Creates a new instance of HelpLoader.
     * @param context The activity context.
     */
    public HelpLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Must run before loadHelpTopics or parseServerResponse, since both depend on
        // citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Sends a server request and calls the endpoint.
     */
    public void loadHelpTopics() {
        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendHelpRequest();
    }

    /**
     * Handles the server response by parsing the returned JSON and saving the help topics.
     * @param jsonResponse The JSON object that is returned from the endpoint.
     */
    public void parseServerResponse(JSONObject jsonResponse) {
        // Topics are saved on an IO thread, while the informational text below is written on the
        // calling thread. So the text may be stored before the topics are.
        DMExecutors.ioThread(() -> {
            if (jsonResponse != null && jsonResponse.has(HELP_TOPICS)) {
                List<HelpTopicData> helpTopics = parseJSONForHelpTopic(jsonResponse);
                citizenDataAccess.saveHelpTopics(helpTopics, true);
            } else {
                // A null response, or one without a topics array, is saved as a failed load with
                // no topics.
                citizenDataAccess.saveHelpTopics(null, false);
            }
        });

        if (jsonResponse != null) {
            // optString yields an empty string when the key is absent, and that empty value is
            // still passed on.
            String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor(INFORMATIONAL_KEY, informationalText);
        }
    }

    /**
     * Goes through the JSON and iterates through each help topic and add them to a list of HelpTopic data.
     * @param jsonObject The JSON representation of the help topics.
     * @return A list of HelpTopics
     */
    private List<HelpTopicData> parseJSONForHelpTopic(JSONObject jsonObject) {
        List<HelpTopicData> helpTopics = new ArrayList<>();

        try {
            JSONArray helpTopicsJson = jsonObject.getJSONArray(HELP_TOPICS);
            Gson gson = new Gson();

            // Topics keep the order they have in the response array.
            for (int position = 0; position < helpTopicsJson.length(); position++) {
                JSONObject helpJSON = helpTopicsJson.getJSONObject(position);
                // The two-space indentation only adds whitespace, which Gson ignores. The same
                // string is logged if conversion fails.
                String helpJSONString = helpJSON.toString(2);

                try {
                    HelpTopicData helpTopicData = gson.fromJson(helpJSONString, HelpTopicData.class);
                    helpTopics.add(helpTopicData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + helpJSONString + "'.", e);
                    // One malformed topic aborts the whole parse, so no partial list is returned.
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return helpTopics;
    }
}
