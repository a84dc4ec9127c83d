/*
 * Downloads case data from the server, writes it into the local database and announces each result
 * through LocalBroadcastManager. In the bulk flow, listDataForOfflineSupport sends the user's
 * stored download IDs in one request. Its listener passes the reply to parseMultipleCasesResponse,
 * which saves the configuration, case headers, case details, reminders, emergency cases and visits
 * in one transaction on an I/O thread, then posts the success broadcast to the main thread.
 * loadCaseDetails fetches a single case only when its details are not yet loaded, and
 * loadMissingCaseSummaries fetches headers only; stored rows are written by upsertCaseHeaders or
 * upsertCase. Each starting call stores its inputs in fields (ids, configJSON, showScreen,
 * caseLoadedListener, downloadDocuments, caseSORID) and re-initialises serverRequestUtil with its
 * own listener, so a reply handler reads whatever the latest call on this instance stored.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.logging.MultiOperationLogger;
import com.lanbedex.dm.core.logging.NoOpOperationLogger;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.logic.FormHelpPreference;

/**
 * This class will deal with making the server requests to retrieve the details of cases.
 * This involves two steps:
 * 1. Read the IDs of all the cases currently downloaded and send them
 * 	  in one request to the server to get the list of all cases relevant to this user.
 *    We will parse the list of JSON case headers and details returned and save them in the database.
 * 2. If the user selects a case to view, retrieve the case details from the server
 *    at that time.
 */

public class CasesLoader extends OfflineDataLoader
{
	private static final String TAG = "CasesLoader";

	/**
	 * Action strings for the local broadcasts sent by this loader; receivers must register for
	 * exactly these values.
	 */
	public static final String BROADCAST_MULTIPLE_CASES_DOWNLOADED = "multipleCasesDownloaded";
	public static final String BROADCAST_CASE_DOWNLOAD = "caseDownload";
	public static final String BROADCAST_CASE_DETAILS_LOADED = "CaseDetailsLoaded";

	/**
	 * Extra key holding the boolean outcome in the multiple-cases-downloaded broadcast.
	 */
	public static final String SUCCESS = "success";

	/**
	 * Extra key set to false on the case-download broadcast sent after a single case's details are
	 * handled.
	 */
	public static final String KEY_SHOW_PROGRESS = "showProgress";

	/**
	 * Extra key that carries the showScreen flag in the case-details-loaded broadcast.
	 */
	public static final String KEY_SHOW_SCREEN = "showScreen";

	/**
	 * Key of the array of full case detail objects in the bulk response.
	 */
	private static final String CASE_DETAILS_LIST = "caseDetailsList";

	/**
	 * Holds a single case object in the single-details reply, but is read as an array in the
	 * summaries reply.
	 */
	private static final String DATA = "data";

	private final Context context;
	private final String username;
	/**
	 * May be null; parseMultipleCasesResponse checks it before changing its visibility.
	 */
	private final ProgressBar progressBar;

	/**
	 * IDs read from preferences by listDataForOfflineSupport and written back by the bulk response
	 * handler, so that call must come first.
	 */
	private List<String> ids;
	/**
	 * Replaced with a NoOpOperationLogger when null, so the response handler can log without null
	 * checks.
	 */
	private MultiOperationLogger multiOperationLogger;
	/**
	 * Kept from listDataForOfflineSupport until the response arrives, then handed to
	 * saveConfiguration.
	 */
	private JSONObject configJSON;

	// Logging constants
	private static final String LOG_SAVING_CASE_HEADERS = "Saving case headers";
	/**
	 * Each label below marks one start and end pair logged around a save step in
	 * parseMultipleCasesResponse.
	 */
	private static final String LOG_SAVING_CASE_DETAILS_ARRAY = "Saving case details array";
	private static final String LOG_SAVING_OPEN_REMINDERS = "Saving open reminders";
	private static final String LOG_SAVING_EMERGENCY_CASES = "Saving emergency cases";
	private static final String LOG_SAVING_VISITS = "Saving visits";
	private static final String LOG_UPDATE_DOWNLOADED_CASE_IDS = "Update downloaded case IDs";

	/**
	 * Package-private so CasesLoader_MembersInjector can assign them during the constructor's
	 * inject call; they are null until then.
	 */
	@Inject BaseFileCacheUtil fileCacheUtil;
	@Inject LanbedexSharedPreferences sharedPreferences;
	@Inject BaseServerRequestUtil serverRequestUtil;
	@Inject FormHelpPreference formHelpPreference;

	/**
	 * Set to the requested case's ID before the request and overwritten with the upserted case's
	 * ID; the details broadcast sends this value even when the reply could not be parsed.
	 */
	private String caseSORID;

	/**
	 * This listener handles the response for single case case details calls
	 */
	private final ServerResponse readCaseDetailsServerResponse = result -> parseCaseDetailsResponse(result.getJsonResponse());

	/**
	 * This listener handles the response for all case header and details
	 */
	private final ServerResponse listDataForOfflineSupportResponse = result -> {
		// A failed or cancelled request falls through to the failure broadcast, and that method
		// sends nothing once the loader is cancelled.
		if (result.isSuccess() && !isCancelled()) {
			JSONObject jsonResponse = result.getJsonResponse();
			parseMultipleCasesResponse(jsonResponse);
		} else {
			broadcastMultipleCasesLoaded(false);
		}
	};

	/**
	 * Called with the stored or freshly saved Case once its details are available.
	 */
	public interface CaseLoadedListener
	{
		void onLoaded(Case aCase);
	}

	// Listener interface for notifying about newly loaded cases.
	private CaseLoadedListener caseLoadedListener;

	/**
	 * Copied into the details-loaded broadcast so the receiver can decide whether to open the case
	 * screen.
	 */
	private boolean showScreen;

	/**
	 * When true, a successful details broadcast is followed by a document download for that case.
	 */
	private boolean downloadDocuments;

	public CasesLoader(Context context, ProgressBar progressBar, String username)
	{
		this.context = context;
		this.progressBar = progressBar;
		this.username = username;

		// Fills the @Inject fields; every method that follows relies on them, so this must run
		// inside the constructor.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent
				.inject(this);
	}

	/**
	 * Retrieves the details for the case from the server.
	 * @param caseToLoad		The case to retrieve
	 * @param show				true if the details screen should be shown when the details have been retrieved,
	 * 								otherwise false
	 * @param caseLoadedListener        When the case has been loaded
	 */
	public void loadCaseDetails(Case caseToLoad, boolean show, CaseLoadedListener caseLoadedListener, boolean downloadDocuments)
	{
		// Stored before the branch because both paths reach broadcastCaseDetailsLoaded, which
		// reads showScreen and downloadDocuments.
		this.showScreen = show;
		this.caseLoadedListener = caseLoadedListener;
		this.downloadDocuments = downloadDocuments;
		// Only a case without loaded details goes to the server; otherwise the listener and
		// broadcasts run at once on the calling thread.
		if (!caseToLoad.isDetailsLoaded())
		{
			LogUtil.debug(TAG, "Loading details from server for case with reference: " + caseToLoad.getReference());

			this.caseSORID = caseToLoad.getSORID();

			// Binds the single-case reply listener; it must come before readCaseDetails, since
			// init is also called by the other request methods with their own listeners.
			serverRequestUtil.init(context, readCaseDetailsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);

			JSONReadCaseDetailsRequest jsonReadCaseDetailsRequest = new JSONReadCaseDetailsRequest();
			jsonReadCaseDetailsRequest.setCaseID(caseToLoad.getSORID());

			serverRequestUtil.readCaseDetails(jsonReadCaseDetailsRequest);
		}
		else
		{
			LogUtil.debug(TAG, "Case details already loaded for case with reference: " + caseToLoad.getReference());

			// The listener is optional.
			if (caseLoadedListener != null)
			{
				caseLoadedListener.onLoaded(caseToLoad);
			}

			broadcastCaseDetailsLoaded(caseToLoad.getSORID());
		}
	}

	/**
	 * Starts the bulk download; the reply reaches listDataForOfflineSupportResponse and, on
	 * success, parseMultipleCasesResponse.
	 */
	public void listDataForOfflineSupport(JSONObject configJSON, MultiOperationLogger multiOperationLogger)
	{
		this.configJSON = configJSON;
		this.multiOperationLogger = multiOperationLogger;

		JSONMultipleCaseDetailsRequest jsonMultipleCaseDetailsRequest = new JSONMultipleCaseDetailsRequest();

		// Kept in a field so the reply handler can write the same list back with
		// updateDownloadedIDs.
		this.ids = sharedPreferences.listCurrentDownloadIDs(username);

		jsonMultipleCaseDetailsRequest.setCaseIDs(ids);

		serverRequestUtil.init(context, listDataForOfflineSupportResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		// Sends the bulk request; the configJSON and logger fields must already be set, because
		// the reply handler reads them.
		serverRequestUtil.initialVisitsDataLoad(jsonMultipleCaseDetailsRequest);
	}

	@Override
	String getOfflineFunctionName() {
		return "getVisitsOfflineData_p";
	}

	/**
	 * Retrieves only headers for the cases specified. This is for cases
	 * for which the caseworker doesn't have any local details.
	 *
	 * @param caseSORIDs list of case SORIDs to download
	 * @param broadcastIntent the broadcast intent that should be fired (after the details have been loaded)
	 */
	public void loadMissingCaseSummaries(List<String> caseSORIDs, Intent broadcastIntent) {
		// Upserts the returned headers and sends the caller's intent inside one transaction; if an
		// upsert throws, the intent is not sent.
		ServerResponse casesSummaryResponse = result -> Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				JSONObject json = result.getJsonResponse();
				// if no result: json will be null
				// use an empty object instead so no further null checking is needed
				if (json == null) {
					json = new JSONObject();
				}
				// optJSONArray yields null when the key is missing or not an array, and
				// upsertCaseHeaders then does nothing.
				upsertCaseHeaders(json.optJSONArray(DATA));
				LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
			}
		});
		// Points the shared request util at this call's reply handler before the request is sent.
		serverRequestUtil.init(context, casesSummaryResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		JSONCaseSummariesRequest jsonCaseSummariesRequest = new JSONCaseSummariesRequest();

		jsonCaseSummariesRequest.setCaseIDs(caseSORIDs);
		serverRequestUtil.getGetCaseSummaries(jsonCaseSummariesRequest);
	}

	/**
	 * Public, so it can be called without listDataForOfflineSupport; ids and configJSON then keep
	 * whatever value they already hold.
	 */
	public void parseMultipleCasesResponse(final JSONObject response)
	{
		if (multiOperationLogger == null)
		{
			multiOperationLogger = new NoOpOperationLogger();
		}

		// Base-class hook, run on the calling thread before any background work starts.
		onDataDownloaded(context);

		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}

		// Process the server response on an executor thread so the main thread isn't blocked.
		DMExecutors.ioThread(new Runnable()
		{
			public void run()
			{
				// All saves below share one transaction with the ID update.
				Transaction.run(new Transaction.Work()
				{
					public void work()
							throws Exception
					{
						multiOperationLogger.logOperationStart(LOG_UPDATE_DOWNLOADED_CASE_IDS);
						// The IDs are written before the cancel check, so they are stored even
						// when the rest of the save is skipped.
						sharedPreferences.updateDownloadedIDs(ids);
						multiOperationLogger.logOperationEnd(LOG_UPDATE_DOWNLOADED_CASE_IDS);

						// After cancellation the method stops here; the broadcast call then sends
						// nothing because it checks the same flag.
						if (isCancelled()) {
							broadcastMultipleCasesLoaded(false);
							return;
						}
						saveConfiguration(context, sharedPreferences, fileCacheUtil, configJSON,
								formHelpPreference, multiOperationLogger);

						saveUserCustomData(response, sharedPreferences, username);

						// Every section below is optional: a missing key skips only that section,
						// and a JSONException in one section is logged while later sections still
						// run.
						if (response != null && response.has("caseHeaderDetailsList"))
						{
							try
							{
								multiOperationLogger.logOperationStart(LOG_SAVING_CASE_HEADERS);

								JSONArray caseHeaderDetailsArray = response.getJSONArray("caseHeaderDetailsList");
								upsertCaseHeaders(caseHeaderDetailsArray);

								multiOperationLogger.logOperationEnd(LOG_SAVING_CASE_HEADERS);
							}
							catch (JSONException e)
							{
								LogUtil.error(TAG, "JSONException parsing list of case headers from the server.", e);
							}
						}

						if (response != null && response.has(CASE_DETAILS_LIST))
						{
							try
							{
								multiOperationLogger.logOperationStart(LOG_SAVING_CASE_DETAILS_ARRAY);

								Gson g = new Gson();
								JSONArray caseDetailsArray = response.getJSONArray(CASE_DETAILS_LIST);

								// Each entry is converted on its own, so bad JSON in one entry
								// skips only that case; a JSONException from getJSONObject ends
								// the whole loop.
								for (int cdCount = 0; cdCount < caseDetailsArray.length(); cdCount++)
								{
									JSONObject caseDetailsObject = caseDetailsArray.getJSONObject(cdCount);

									// Indented text with two spaces, used both as Gson input and
									// in the error message.
									String jsonString = caseDetailsObject.toString(2);
									try
									{
										JSONCaseDetails jsonCaseDetails = g.fromJson(jsonString, JSONCaseDetails.class);
										// Cases saved from the bulk list are marked to show in the
										// list.
										upsertCase(jsonCaseDetails, true);
									}
									catch (JsonSyntaxException e)
									{
										LogUtil.error(TAG, "Error converting CaseDetails json to value object '" + jsonString + "'.", e);
									}

								}

								multiOperationLogger.logOperationEnd(LOG_SAVING_CASE_DETAILS_ARRAY);
							}
							catch (JSONException e)
							{
								LogUtil.error(TAG, "JSONException parsing list of all cases returned from the server.", e);
							}
						}


						if (response != null && response.has("reminders"))
						{
							multiOperationLogger.logOperationStart(LOG_SAVING_OPEN_REMINDERS);

							RemindersLoader remindersLoader = new RemindersLoader(context, null);
							remindersLoader.parseServerResponse(response);

							multiOperationLogger.logOperationEnd(LOG_SAVING_OPEN_REMINDERS);
						}

						// Runs without a key check; the response is passed on even when it is
						// null.
						multiOperationLogger.logOperationStart(LOG_SAVING_EMERGENCY_CASES);

						EmergencyCaseLoader emergencyCaseLoader = new EmergencyCaseLoader();
						emergencyCaseLoader.parseEmergencyCasesResponse(response);

						multiOperationLogger.logOperationEnd(LOG_SAVING_EMERGENCY_CASES);

						if (response != null && response.has("visits"))
						{
							multiOperationLogger.logOperationStart(LOG_SAVING_VISITS);

							VisitsLoader visitLoader = new VisitsLoader(context, null, username);
							// Visits are parsed against today's date with the time part removed.
							visitLoader.setVisitDate(DateUtil.getCurrentDateWithoutTime());
							visitLoader.parseServerResponse(response);

							multiOperationLogger.logOperationEnd(LOG_SAVING_VISITS);
						}

						// The success broadcast is posted to the main looper, while the cancel
						// path at the top sends its broadcast from the I/O thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								broadcastMultipleCasesLoaded(true);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * For each header, an existing case found by its SOR case ID is updated, otherwise a new one
	 * is inserted; both are marked to show in the list and checked for new status. A null array
	 * saves nothing, bad JSON skips one entry, and JSONException or SQLException propagate to the
	 * caller's transaction.
	 */
	private void upsertCaseHeaders(JSONArray caseHeaderDetailsArray)
			throws JSONException, SQLException {
		Case newCase;
		Gson g = new Gson();
		CaseDao caseDao = CaseDao.getInstance();

		if (caseHeaderDetailsArray != null) {
			for (int chCount = 0; chCount < caseHeaderDetailsArray.length(); chCount++) {
				JSONObject caseHeaderDetailsObject = caseHeaderDetailsArray.getJSONObject(chCount);

				String jsonString = caseHeaderDetailsObject.toString(2);
				try {
					JSONCaseHeader jsonCaseHeader = g.fromJson(jsonString, JSONCaseHeader.class);

					// A null result means the case is not stored yet.
					Case caseRecord = caseDao.readAtMostOneBySORCaseID(jsonCaseHeader.getCaseID());
					if (caseRecord == null) {
						caseRecord = new Case();
						newCase = jsonCaseHeader.assignCaseHeaderDetails(context, caseRecord, sharedPreferences);
						newCase.setShowInList(true);
						caseDao.insert(newCase);
						updateNewStatus(newCase);
					} else {
						newCase = jsonCaseHeader.assignCaseHeaderDetails(context, caseRecord, sharedPreferences);
						newCase.setShowInList(true);
						caseDao.update(newCase);
						updateNewStatus(newCase);
					}

					// Worker details, custom data and client links are written for inserted and
					// updated cases alike; clients are linked with the flag set to false, unlike
					// the true used for full details.
					jsonCaseHeader.addCaseWorkerDetails(caseRecord);

					jsonCaseHeader.insertCustomData(caseRecord);

					// Store clients/participants data
					ClientLoader.insertClientsAndLinks(context, jsonCaseHeader.getClients(), caseRecord, false, sharedPreferences);

				} catch (JsonSyntaxException e) {
					LogUtil.error(TAG, "Error converting CaseHeader json to value object '" + jsonString + "'.", e);
				}
			}
		}
	}

	/**
	 * Parses the case details returned from the server.
	 * @param response			server response
	 */
	public void parseCaseDetailsResponse(JSONObject response)
	{
				// Runs in one transaction on whatever thread delivers the reply. Without a data
				// object, or when parsing fails, nothing is saved and the listener is not called,
				// but the broadcast below still goes out with the ID stored by loadCaseDetails.
				Transaction.run(new Transaction.Work()
				{
					public void work()
							throws SQLException
					{
						Case caseToUpdate;

						if (response != null && response.has(DATA))
						{
							try
							{
								JSONObject caseDetailsObject = response.getJSONObject(DATA);
								Gson gson = new Gson();
								JSONCaseDetails jsonCaseDetails = gson.fromJson(caseDetailsObject.toString(2), JSONCaseDetails.class);

								// Full details replace a stored case only when that case has no
								// loaded details yet.
								caseToUpdate = upsertCase(jsonCaseDetails, true);

								if (caseToUpdate != null)
								{
									caseSORID = caseToUpdate.getSORID();
								}

								updateNewStatus(caseToUpdate);

								if (caseLoadedListener != null)
								{
									caseLoadedListener.onLoaded(caseToUpdate);
								}
							}
							catch (JSONException | JsonSyntaxException e)
							{
								LogUtil.error(TAG, "Error parsing case details json response", e);
							}
						}

						// Sent whether or not the parse succeeded, so receivers must not assume
						// the case was saved.
						broadcastCaseDetailsLoaded(caseSORID);
					}
				});
	}

	/**
	 * Marks a case as new when no last login is stored or when it was assigned after that login;
	 * for example, a case assigned one day after the last login is marked, and one assigned a day
	 * before is not.
	 */
	private void updateNewStatus(Case caseToCheck) {
		/*
		  	If the case has been recently assigned to the user (i.e. recently meaning since they last logged
		  	in - or the first time they log in if they're a new user) we'll tag it as new.
		 */
		Date lastLogin = sharedPreferences.getLastLoginDate();
		// The parsed date is used without a null check, so the stored case must carry an
		// assignment date in ISO form.
		Date dateAssigned = DateUtil.parseISODateString(caseToCheck.getDateAssigned());
		if (lastLogin == null || dateAssigned.after(lastLogin)) {
			sharedPreferences.markCaseAsNew(caseToCheck.getSORID());
		}
	}

	/**
	 * Inserts an unknown case with all its child records, refills a stored case whose details are
	 * not yet loaded, and leaves a fully loaded case unchanged; every path then checks the new
	 * status and returns the case.
	 */
	private Case upsertCase(JSONCaseDetails jsonCaseDetails, boolean showInList)
			throws SQLException {
		Case newCase;
		CaseDao caseDao = CaseDao.getInstance();
		Case existingCaseDetail = caseDao.readAtMostOneBySORCaseID(jsonCaseDetails.getCaseID());
		if (existingCaseDetail == null) {
			newCase = new Case();

			// The show-in-list flag is set here only for new rows; stored cases keep what
			// assignCaseDetails leaves them.
			if (showInList) {
				newCase.setShowInList(true);
			}

			// The case row is inserted before clients, child records, custom data and worker
			// details are linked to it.
			caseDao.insert(jsonCaseDetails.assignCaseDetails(context, newCase, sharedPreferences));

			// Store clients/participants data
			ClientLoader.insertClientsAndLinks(context, jsonCaseDetails.getMembers(), newCase, true, sharedPreferences);

			insertCaseChildRecords(jsonCaseDetails, newCase);

			jsonCaseDetails.insertCustomData(newCase);
			jsonCaseDetails.addCaseWorkerDetails(newCase);
		} else {
			// Only update the case details if they haven't been loaded already.
			if (!existingCaseDetail.isDetailsLoaded()) {
				newCase = existingCaseDetail;
				caseDao.update(jsonCaseDetails.assignCaseDetails(context, existingCaseDetail, sharedPreferences));

				insertCaseChildRecords(jsonCaseDetails, newCase);

				// Store clients/participants data
				ClientLoader.insertClientsAndLinks(context, jsonCaseDetails.getMembers(), newCase, true, sharedPreferences);

				jsonCaseDetails.insertCustomData(newCase);
				jsonCaseDetails.addCaseWorkerDetails(newCase);
			} else {
				newCase = existingCaseDetail;
			}
		}
		// Runs for all three paths, including a case that was already fully loaded.
		updateNewStatus(newCase);
		return newCase;
	}

	/**
	 * Writes participants, notes, assessments, forms, documents, dynamic screens, media files and
	 * storyboards for the case in this order; an SQLException from any step stops the rest and
	 * reaches the caller.
	 */
	private void insertCaseChildRecords(JSONCaseDetails jsonCaseDetails, Case newCase)
			throws SQLException {
		// Store any participants
		ClientLoader.insertParticipants(jsonCaseDetails.getParticipants(), newCase);

		NotesLoader.insertNotes(context, fileCacheUtil, jsonCaseDetails.getNotes(), newCase);

		FormLoader.insertAssessments(fileCacheUtil, jsonCaseDetails.getAssessments(), newCase);
		FormLoader.insertForms(fileCacheUtil, jsonCaseDetails.getForms(), newCase);

		DocumentsLoader.insertDocuments(jsonCaseDetails.getCaseDocuments(), newCase);

		DynamicScreenLoader.insertDynamicScreenItems(jsonCaseDetails.getDynamicScreens(), newCase);
		MediaFileLoader.insertMediaFiles(context, fileCacheUtil, newCase, jsonCaseDetails.getAttachmentHeaders());

		new StoryboardLoader().insertStoryboards(context, jsonCaseDetails.getStoryboards(), newCase);
	}

	/**
	 * Sends the details-loaded broadcast with the case ID, which may be null, then a second
	 * broadcast carrying a show-progress value of false, and finally starts a document download
	 * for that one case if requested.
	 */
	private void broadcastCaseDetailsLoaded(final String newCaseSORID)
	{
		// Broadcast that we've done
		Intent caseLoadedIntent = new Intent(BROADCAST_CASE_DETAILS_LOADED);
		caseLoadedIntent.putExtra(KEY_SHOW_SCREEN, this.showScreen);
		caseLoadedIntent.putExtra("caseID", newCaseSORID);
		LocalBroadcastManager globalBroadcastManager = LocalBroadcastManager.getInstance(context);
		globalBroadcastManager.sendBroadcast(caseLoadedIntent);

		caseLoadedIntent = new Intent(BROADCAST_CASE_DOWNLOAD);
		caseLoadedIntent.putExtra(KEY_SHOW_PROGRESS, false);
		globalBroadcastManager.sendBroadcast(caseLoadedIntent);

		// Documents are fetched only when the caller asked for them and a case ID is known.
		if (this.downloadDocuments && newCaseSORID != null)
		{
			List<String> sorIDs = new ArrayList<>();
			sorIDs.add(newCaseSORID);

			DocumentsLoader caseDocumentDownloader = new DocumentsLoader(this.context);
			caseDocumentDownloader.loadDocuments(sorIDs, VisitRelatable.RELATABLE_TYPE.CASE);
		}
	}

	/**
	 * Both success and failure results are suppressed once the loader is cancelled.
	 */
	private void broadcastMultipleCasesLoaded(boolean success)
	{
		// Don't broadcast after the loader has been cancelled
		if (!this.isCancelled()) {
			Intent multipleCasesLoadedIntent = new Intent(BROADCAST_MULTIPLE_CASES_DOWNLOADED);
			multipleCasesLoadedIntent.putExtra(SUCCESS, success);
			LocalBroadcastManager globalBroadcastManager = LocalBroadcastManager.getInstance(context);
			globalBroadcastManager.sendBroadcast(multipleCasesLoadedIntent);
		}
	}
}
