/*
 * Fetches the user's applications from the server and stores them locally. loadApplicationCases
 * sends an asynchronous request whose callback hands the JSON body to parseServerResponse, which
 * records the informational text and saves the parsed list through the injected CitizenDataAccess.
 * The constructor performs that injection, so it must finish before any response is parsed.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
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

public class ApplicationLoader
{

    @Inject
    CitizenDataAccess citizenDataAccess;

    private static final String TAG = "ApplicationLoader";

    private final Context context;
    private final ProgressBar progressBar;

    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    public ApplicationLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injects citizenDataAccess; the serverResponse field is already set here, since field
        // initializers run before the rest of the constructor body.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Called when server response is returned and starts parsing it
     */
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    public void loadApplicationCases()
    {
       new CitizenServerRequestUtil(context,serverResponse,progressBar,HTTPExecutionMode.ASYNCHRONOUS).sendApplicationRequest();
    }

    public void parseServerResponse(JSONObject jsonObj)
    {
        // A null body or one without data is saved as null with the false flag, and the
        // informational text is left unchanged.
        if (jsonObj == null || !jsonObj.has("data"))
        {
            citizenDataAccess.saveApplications(null, false);
            return;
        }
        
        // The informational text is stored before parsing, so it is updated even if parsing then
        // throws; a missing key stores an empty string.
        String infoMessage = jsonObj.optString(INFORMATIONAL_MESSAGE);
        new CitizenSharedPreferences(context).setInformationalFor("applications",infoMessage);

        List<ApplicationData> returnedList = parseJSONForApplication(jsonObj);
        citizenDataAccess.saveApplications(returnedList, true);
    }

    /**
     * Parse a given JSONObject into an ApplicationData object and return a list of them.
     *
     * @param jsonObject The JSONObject returned by the server.
     * @return A list of applications
     */
    private List<ApplicationData> parseJSONForApplication(JSONObject jsonObject)
    {
        List<ApplicationData> returnList = new ArrayList<>();
        try
        {
            JSONArray values = jsonObject.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < values.length(); i++)
            {
                JSONObject currentObject = values.getJSONObject(i);
                // Indented by two spaces; Gson ignores the whitespace, and the same text goes into
                // the error log.
                String objectString = currentObject.toString(2);
                try
                {
                    ApplicationData valueObj = gson.fromJson(objectString, ApplicationData.class);
                    returnList.add(valueObj);
                }
                catch (JsonSyntaxException e)
                {
                    // A single malformed element aborts the whole parse with a RuntimeException,
                    // so nothing is saved for that response.
                    LogUtil.error(TAG, "Error converting json to value object '" + objectString + "'.", e);
                    throw new RuntimeException(e);
                }
            }
        }
        catch (JSONException e)
        {
            // Raised when data is not an array or an element is not an object, and also rethrown
            // unchecked.
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return returnList;
    }
}
