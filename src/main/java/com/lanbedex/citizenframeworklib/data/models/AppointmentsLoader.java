/*
 * Fetches appointments from the server, fills in missing map coordinates, and stores the result.
 * loadAppointments sends an asynchronous request whose callback passes the JSON to
 * parseServerResponse. That method either saves an empty result directly or hands parsing, the
 * informational text and saving to an IO thread. Unlike ApplicationLoader, the informational text
 * is written only after parsing succeeds.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentsLoader
{
    @Inject
    CitizenDataAccess citizenDataAccess;

    private static final String TAG = "AppointmentsLoader";
    private final Context context;
    private final ProgressBar progressBar;

    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    public AppointmentsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injects citizenDataAccess, which both the empty-response path and the background save
        // rely on.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Called when server response is returned and starts parsing it
     */
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    public void loadAppointments()
    {
        new CitizenServerRequestUtil(context,serverResponse,progressBar,HTTPExecutionMode.ASYNCHRONOUS).sendAppointmentsRequest();
    }

    public void parseServerResponse(JSONObject jsonObj)
    {
        // A null body or one without data is saved as null with the false flag on the calling
        // thread, without touching the informational text.
        if (jsonObj == null || !jsonObj.has("data"))
        {
            citizenDataAccess.saveAppointments(null, false);
            return;
        }
        // Parse and save on a background thread
        DMExecutors.ioThread(() -> {
            // Parsing, which can include address lookups, runs on the IO thread; if it throws, the
            // informational text and the save that follow are skipped.
            List<AppointmentData> returnedList = parseJSONForAppointments(jsonObj);
            String infoMessage = jsonObj.optString(INFORMATIONAL_MESSAGE);
            new CitizenSharedPreferences(context).setInformationalFor("appointments",infoMessage);
            citizenDataAccess.saveAppointments(returnedList, true);
        });

    }

    /**
     * Parse a given JSONObject into an AppointmentData object and return a list of them.
     *
     * @param jsonObject The JSONObject returned by the server.
     * @return A list of appointments
     */
    private List<AppointmentData> parseJSONForAppointments(JSONObject jsonObject)
    {
        List<AppointmentData> returnList = new ArrayList<AppointmentData>();

        try
        {
            // Get json items
            JSONArray values = jsonObject.getJSONArray("data");
            // Date fields in each element are parsed with the yyyy-MM-dd pattern.
            Gson gson = new GsonBuilder().
                    setDateFormat("yyyy-MM-dd").
                    create();
            // Iterate through the set
            for(int i = 0; i < values.length(); i++)
            {
                JSONObject currentObject = values.getJSONObject(i);
                String objectString = currentObject.toString(2);

                try
                {
                    // Convert JSON to value object
                    AppointmentData valueObj = gson.fromJson(objectString, AppointmentData.class);

                    try {
                        LocationData location = valueObj.getLocation();

                        // Only a location lacking coordinates is resolved: its address is wrapped
                        // in a JSONLocation, verifyLocation is asked to fill the coordinates, and
                        // on success a new LocationData replaces the old one while keeping the
                        // image id and address.
                        if (location != null && location.getCoordinates() == null) {
                            JSONLocation locationData = new JSONLocation();
                            locationData.setAddress(location.getAddress());
                            LocationUtil.getInstance(context).verifyLocation(locationData);
                            JSONCoordinates coordinates = locationData.getCoordinates();
                            // If no coordinates come back, the appointment keeps its original
                            // location.
                            if (coordinates != null) {
                                valueObj.setLocation(new LocationData(coordinates.getLongitude().doubleValue(), coordinates.getLatitude().doubleValue(), location.getImageBinaryID(), location.getAddress()));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup is logged, and the appointment is still added
                        // with its unchanged location.
                        LogUtil.error(TAG, "Error generating coordinates.", e);
                        // Keep going regardless
                    }

                    returnList.add(valueObj);
                }
                catch(JsonSyntaxException e)
                {
                    LogUtil.error(TAG, "Error converting json to value object '" + objectString + "'.", e);
                    // A malformed element aborts the whole list with a RuntimeException on the IO
                    // thread.
                    throw new RuntimeException(e);
                }
            }
        }
        catch(JSONException e)
        {
            LogUtil.error(TAG, "Error parsing json response...", e);
            // Covers data not being an array or an element not being an object.
            throw new RuntimeException(e);
        }

        return returnList;
    }
}
