/*
 * Loads the current user's closed reminders from the server once, stores them and announces them
 * with BROADCAST_LIST_ALL_REMINDERS_LOADED. A shared-preferences flag records a successful load,
 * after which loadMyClosedReminders skips the network and only broadcasts. The response callback
 * parses the reply inside a transaction, linking each reminder to a stored case or investigation
 * found by its related id and skipping any whose SOR reminder id is already stored.
 * insertReminders applies the same duplicate check when a reminder list is tied to one given
 * relatable.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.InvestigationDao;
import com.lanbedex.dm.framework.db.Reminder;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindersLoader {

	/**
	 * Key of the reminders array in the server reply.
	 */
	public static final String REMINDERS = "reminders";
	private static final String TAG = "RemindersLoader";
	
	/**
	 * Of the broadcast actions declared here, this class itself sends only this one.
	 */
	public static final String BROADCAST_LIST_ALL_REMINDERS_LOADED = "ListAllCaseRemindersLoaded";

	
	public static final String BROADCAST_REMINDER_TOGGLED = "reminderStateToggled";

	public static final String BROADCAST_REMINDER_ADDED = "broadcastReminderAdded";

	public static final String BROADCAST_REMINDER_DELETED = "reminderDeleted";
	
	@Inject
	LanbedexSharedPreferences lanbedexSharedPreferences;
	
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	
	@Inject
	ReminderRelatable.RELATABLE_TYPE parentType;
	
	private final Context context;
	private final ProgressBar progressBar;
	
	public RemindersLoader(Context context, ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
		// Injection runs in the constructor, so all injected fields are set before any method is
		// called.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}
	
	public void loadMyClosedReminders() {
		// The flag is set only after a successful response, so a failed request is tried again on
		// the next call.
		if (!lanbedexSharedPreferences.isRemindersLoaded()) {
			
			// get a list of closed reminders for the current user
			JSONListAllMyRemindersRequest request = new JSONListAllMyRemindersRequest();
			serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
			serverRequestUtil.listMyClosedReminders(request);
		} else {
			LogUtil.info(TAG, "Closed reminders previously loaded, reading from local storage.");
			broadcastRemindersLoaded();
		}
	}
	
	/** broadcast that the reminders have been loaded (whether remotely, or fetched from the local db) */
	private void broadcastRemindersLoaded() {
		Intent intent = new Intent(BROADCAST_LIST_ALL_REMINDERS_LOADED);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	private final ServerResponse serverResponse = new ServerResponse() {
		@Override
		public void onServerResponse(final HTTPResult result) {
			
			// Parsing runs even for a failed result; parseServerResponse broadcasts on every path
			// that returns normally, so listeners are told in either case.
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					parseServerResponse(result.getJsonResponse());
				}
			});
			
			// The flag depends only on isSuccess, not on whether any reminder could be parsed.
			if (result.isSuccess()) {
				lanbedexSharedPreferences.setRemindersLoaded(true);
			}
		}
	};

	/** Parse the server response and store the results in the local database */
	public void parseServerResponse(final JSONObject jsonResponse) throws SQLException {
		// With no reply or no reminders key nothing is stored, but the broadcast still goes out so
		// listeners are not left waiting.
		if (jsonResponse == null || !jsonResponse.has(REMINDERS)) {
			broadcastRemindersLoaded();
			return;
		}
		
		try {
			
			Gson gson = new Gson();

			JSONArray remindersArray = jsonResponse.getJSONArray(REMINDERS);

			JSONReminder reminderJSON;

			CaseDao caseDao = CaseDao.getInstance();
			InvestigationDao investigationDao = InvestigationDao.getInstance();
			ReminderDao reminderDao = ReminderDao.getInstance();

			// insert the reminders
			for (int i = 0; i < remindersArray.length(); i++) {
				String json = remindersArray.getJSONObject(i).toString(2);
				try {
					reminderJSON = gson.fromJson(json, JSONReminder.class);

					// Contingency for duplicated entries
					if (reminderDao.readAtMostOneBySORReminderID(reminderJSON.getSORReminderID()) != null) {
						continue;
					}

					// Related types are compared by enum name; types other than CASE and
					// INVESTIGATION are neither inserted nor logged.
					if (ReminderRelatable.RELATABLE_TYPE.CASE.name().equals(reminderJSON.getRelatedType().name())) {
						Case relatedCase = caseDao.readAtMostOneBySORCaseID(reminderJSON.getRelatedID());
						Reminder reminder = reminderJSON.assignReminderDetails(new Reminder(), relatedCase);

						reminderDao.insert(reminder);

					} else if (ReminderRelatable.RELATABLE_TYPE.INVESTIGATION.name().equals(reminderJSON.getRelatedType().name())) {
						Investigation relatedInvestigation = investigationDao.readAtMostOneBySORID(reminderJSON.getRelatedID());
						Reminder reminder = reminderJSON.assignReminderDetails(new Reminder(), relatedInvestigation);

						reminderDao.insert(reminder);
					}

				} catch (final JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting CaseReminder json to value object '" + json + "'.", e);
				}
			}

		} catch (JSONException e) {

			LogUtil.error(TAG,"Exception parsing list of all reminders returned from the server.", e);
		}

		// Also reached after a JSONException, so the broadcast is sent even when the array could
		// not be read.
		broadcastRemindersLoaded();
	}

	/**
	 * Write the specified list of reminders into the database and associate them
	 * with the given relatable.
	 */
	public static void insertReminders(List<JSONReminder> newReminders, ReminderRelatable relatable) throws SQLException {
		// A null list does nothing; unlike parseServerResponse, nothing is broadcast, and every
		// reminder is linked to the single relatable given.
		if (newReminders == null) return;
		
		ReminderDao reminderDao = ReminderDao.getInstance();
		
		for (JSONReminder reminderJSON : newReminders) {

			// Contingency for duplicated entries
			if (reminderDao.readAtMostOneBySORReminderID(reminderJSON.getSORReminderID()) != null) {
				continue;
			}
			
			Reminder reminder = reminderJSON.assignReminderDetails(new Reminder(), relatable);
			reminderDao.insert(reminder);
		}
	}
}
