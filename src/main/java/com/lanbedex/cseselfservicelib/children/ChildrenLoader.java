/*
 * Fetches the children of one case from the server and stores the result locally. loadChildren
 * sends the request asynchronously. The response callback moves parsing onto DMExecutors.ioThread,
 * where Gson turns the "data" array into ChildData objects, each tagged with the case ID and its
 * index in the array. On success the list is saved with a true flag, along with the response's
 * informational text. A missing body, a missing "data" key or any parse error saves null with a
 * false flag.
 */
package com.lanbedex.cseselfservicelib.children;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads and parses the children associated with a given case.
 *
 */
public class ChildrenLoader {
    private static final String TAG = "ChildLoader";
    private static final String INFORMATIONAL_MESSAGE = "childrenInformationalText";
    private final Context context;
    private final ProgressBar progressBar;
    /**
     * Set by each loadChildren call. Each request's callback uses the case ID it was sent with.
     */
    private String caseID;

    public ChildrenLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    /**
     * A new CSEServerRequestUtil is built on each call, and the callback captures the caseID
     * parameter. A response is therefore parsed under the case it was requested for, even if
     * loadChildren is called again before it arrives.
     */
    public void loadChildren(String caseID) {
        this.caseID = caseID;
        CSEServerRequestUtil childInformationRequestUtil = new CSEServerRequestUtil();
        // The callback only queues the parse, so parsing and saving run on the IO executor rather
        // than on the thread that delivers the HTTP result.
        childInformationRequestUtil.init(context,
                httpResult -> DMExecutors.ioThread(() -> parseChildrenListServerResponse(httpResult.getJsonResponse(), caseID)),
                progressBar,
                HTTPExecutionMode.ASYNCHRONOUS);
        childInformationRequestUtil.sendChildrenRequest(caseID);
    }

    private void parseChildrenListServerResponse(JSONObject responseJSON, String caseID) {
        CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();
        // A null response, one without "data", or one that does not parse saves null with the
        // false flag instead of an empty list.
        if (responseJSON != null && responseJSON.has("data")) {
            List<ChildData> children;
            try {
                children = parseJSONForChildren(responseJSON, caseID);
            } catch (RuntimeException e) {
                dataAccessUtil.saveChildren(null, false, caseID);
                return;
            }
            // optString gives an empty string when the key is absent, so an empty message is still
            // stored.
            String informationalMessage = responseJSON.optString(INFORMATIONAL_MESSAGE);

            new CitizenSharedPreferences(context)
                    .setInformationalFor("childInformational", informationalMessage);
            // An empty "data" array arrives here as an empty list and is saved as a success,
            // unlike a missing key.
            dataAccessUtil.saveChildren(children, true, caseID);
        } else {
            dataAccessUtil.saveChildren(null, false, caseID);
        }
    }

    private List<ChildData> parseJSONForChildren(JSONObject responseJSON, String caseID) {
        List<ChildData> children = new ArrayList<>();
        try {
            // getJSONArray throws when "data" is not an array, e.g. an object or null. That
            // JSONException is wrapped below and ends up saved as a failure.
            JSONArray childrenFromServer = responseJSON.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < childrenFromServer.length(); i++) {
                JSONObject childJson = childrenFromServer.getJSONObject(i);
                try {
                    children.add(parseChildData(gson, childJson, caseID, i));
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + childJson.toString() + "'.", e);
                    // One child that Gson cannot convert aborts the whole parse. The response is
                    // then saved as a failure.
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return children;
    }

    private ChildData parseChildData(Gson gson,
                                     JSONObject jsonObject,
                                     String caseID,
                                     int i) throws JSONException {
        // The object is re-serialised with an indent of two before Gson reads it; the indent
        // changes only whitespace.
        ChildData childData = gson.fromJson(jsonObject.toString(2), ChildData.class);
        childData.setCaseID(caseID);
        // The index becomes the order value ChildrenAdapter uses to match items, e.g. the third
        // array entry gets order 2.
        childData.setOrder(i);

        // optJSONArray returns null when "customData" is missing or is not an array, so only an
        // array is kept, as its raw JSON text.
        JSONArray childCustomData = jsonObject.optJSONArray("customData");
        if (childCustomData != null) {
            childData.setChildCustomData(childCustomData.toString());
        }
        return childData;
    }
}
