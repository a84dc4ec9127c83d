/*
 * Parses a server response listing the user's visits for one day and swaps them into the local
 * visit table. parseServerResponse first builds every Visit in memory, linking each to a stored
 * case or investigation. Only after the whole list parses does it delete the server-backed visits
 * of the chosen day and insert the new ones. Every normal return, including a missing list or a
 * parse error, sends the visitsLoaded local broadcast; a SQLException propagates without it.
 * Fields are injected in the constructor through the application component, and of them only
 * parentType is read here.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Stores the visits of the user for one day, as the server lists them, in place of the server
 * visits stored for that day.
 */
public class VisitsLoader {

    /**
     * BROADCAST_VISITS_LOADED is the action of the local broadcast sent when parsing ends;
     * receivers register for that action string.
     */
    public static final String VISITS = "visits";
    public static final String BROADCAST_VISITS_LOADED = "visitsLoaded";

    private static final String TAG = "VisitsLoader";
    private static final String VISIT_ID = "visitID";
    private static final String START_DATE_TIME = "startDateTime";
    private static final String END_DATE_TIME = "endDateTime";
    private static final String RELATED_ID = "relatedID";
    private static final String RELATED_TYPE = "relatedType";
    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Related type used when a visit has no relatedType key; its name is compared against
     * INVESTIGATION in readRelatable.
     */
    @Inject
    VisitRelatable.RELATABLE_TYPE parentType;

    @Inject
    FragmentUtil fragmentUtil;

    private final Context context;
    private final ProgressBar progressBar;
    private final String username;
    /**
     * Day whose server visits are replaced; set to today's date at construction.
     */
    private Date visitDate = DateUtil.getCurrentDateWithoutTime();

    public VisitsLoader(Context context, ProgressBar progressBar, String username) {
        this.context = context;
        this.progressBar = progressBar;
        this.username = username;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The day the listed visits belong to; today unless set.
     */
    public void setVisitDate(Date visitDate) {
        // Normalized with the same call that is applied to each stored visit's start time, so the
        // equals check in parseServerResponse compares like with like.
        this.visitDate = DateUtil.getDateWithoutTime(visitDate);
    }

    /**
     * Replaces the stored server visits of the visit date with the "visits" of the response. A
     * visit whose case or investigation is not stored is skipped. Runs inside the caller's
     * transaction.
     */
    public void parseServerResponse(JSONObject jsonResponse) throws SQLException {
        // With no response or no visits key nothing is deleted, so the stored visits stay, but
        // listeners are still told that loading ended.
        if (jsonResponse == null || !jsonResponse.has(VISITS)) {
            broadcastVisitsLoaded();
            return;
        }
        VisitDao visitDao = VisitDao.getInstance();
        List<Visit> parsedVisits = new ArrayList<>();
        try {
            JSONArray visits = jsonResponse.getJSONArray(VISITS);
            for (int i = 0; i < visits.length(); i++) {
                JSONObject jsonVisit = visits.getJSONObject(i);
                // A missing relatedID becomes an empty string through optString and is looked up
                // as such; a missing relatedType falls back to the injected parent type.
                VisitRelatable relatable = readRelatable(jsonVisit.optString(RELATED_ID),
                        jsonVisit.optString(RELATED_TYPE, parentType.name()));
                if (relatable == null) {
                    LogUtil.info(TAG, "Skipping visit " + jsonVisit.optString(VISIT_ID) + " of a row that is not stored.");
                    continue;
                }
                Visit visit = new Visit();
                visit.setSORID(jsonVisit.optString(VISIT_ID));
                // startDateTime is required: getString throws JSONException when it is absent,
                // which abandons the whole list, not just this visit.
                visit.setStartDateTime(DateUtil.parseUTCDateTimeString(jsonVisit.getString(START_DATE_TIME)));
                if (jsonVisit.has(END_DATE_TIME)) {
                    visit.setEndDateTime(DateUtil.parseUTCDateTimeString(jsonVisit.getString(END_DATE_TIME)));
                }
                // The null fallback leaves the address null, rather than empty, when the key is
                // absent.
                visit.setAddress(jsonVisit.optString(ADDRESS, null));
                // Coordinates are set only as a pair; a non-numeric value throws JSONException and
                // abandons the list.
                if (jsonVisit.has(LATITUDE) && jsonVisit.has(LONGITUDE)) {
                    visit.setLatitude(jsonVisit.getDouble(LATITUDE));
                    visit.setLongitude(jsonVisit.getDouble(LONGITUDE));
                }
                visit.setUsername(username);
                visit.setVisitRelatable(relatable);
                parsedVisits.add(visit);
            }
        } catch (JSONException e) {
            // The stored visits are kept when the list does not parse.
            LogUtil.error(TAG, "Exception parsing the list of visits returned from the server.", e);
            broadcastVisitsLoaded();
            return;
        }
        // Runs only after the full list parsed. It deletes each stored visit that has a server ID
        // and starts on visitDate; visits without a server ID or without a start time are kept.
        for (Visit visit : visitDao.readAll()) {
            if (!StringUtil.isNullOrEmpty(visit.getSORID()) && visit.getStartDateTime() != null
                    && DateUtil.getDateWithoutTime(visit.getStartDateTime()).equals(visitDate)) {
                visitDao.physicalDelete(visit);
            }
        }
        // Inserting after the deletion loop keeps the new visits from being removed by it.
        for (Visit visit : parsedVisits) {
            visitDao.insert(visit);
        }
        broadcastVisitsLoaded();
    }

    /**
     * INVESTIGATION selects the investigation table; any other type string, known or not, is
     * looked up as a case by server case ID. Null means no stored row.
     */
    private static VisitRelatable readRelatable(String relatedID, String relatedType) throws SQLException {
        if (VisitRelatable.RELATABLE_TYPE.INVESTIGATION.name().equals(relatedType)) {
            return InvestigationDao.getInstance().readAtMostOneBySORID(relatedID);
        }
        return CaseDao.getInstance().readAtMostOneBySORCaseID(relatedID);
    }

    /**
     * The intent carries no extras and goes through LocalBroadcastManager, so only receivers
     * registered in this app process get it.
     */
    private void broadcastVisitsLoaded() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_VISITS_LOADED));
    }
}
