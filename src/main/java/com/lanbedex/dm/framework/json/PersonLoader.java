/*
 * Fetches person data from the server, stores it in the local database and tells listeners through
 * local broadcasts when it is ready. getAdditionalSearchDetails and searchPersons each point the
 * shared serverRequestUtil at their own response callback in asynchronous mode and then send their
 * request. The details callback parses the reply into JSONSearchDetails and inserts the person and
 * their case list in one transaction. The search callback works on an IO thread: it deletes all
 * stored persons, person allegation links and client-search dynamic data, then inserts each
 * returned person. searchPersons stores the caller's relatable in personRelatable, and the search
 * callback reads it later to link each new person.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AllegationLinkDao;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonLoader {
	
	private static final String TAG = PersonLoader.class.getSimpleName();

	/**
	 * Action of the local broadcast sent on the main thread once a search response holding a
	 * results array has been written to the database.
	 */
	public static final String BROADCAST_PERSON_SEARCH_COMPLETE = "personSearchComplete";

	/**
	 * Action of the local broadcast sent when details are already loaded, when local data is in
	 * use, or after any non-null details response, even one that failed to parse.
	 */
	public static final String BROADCAST_PERSON_DETAILS_LOADED = "personDetailsLoaded";
	
    /**
     * Key of the results array in a search response; a response without it leaves stored data
     * untouched and only hides the progress bar.
     */
    private static final String DATA = "data";

	/**
	 * Set by the injection call in the constructor; each request method re-inits it with its own
	 * callback, so the most recent init decides which callback receives the reply.
	 */
	@Inject
	BaseServerRequestUtil serverRequestUtil;
	private final Context context;
	private final ProgressBar progressBar;
	/**
	 * Relatable from the latest searchPersons call, read when the response arrives; a second
	 * search started before the first reply comes back replaces the value that reply will use.
	 */
	private PersonRelatable personRelatable;

	/**
	 * CONSTRUCTOR
	 *
	 * @param context The application context.
	 */
	public PersonLoader(Context context, ProgressBar progressBar) {
		// Injection runs in the constructor, so serverRequestUtil is set before either request
		// method can be called.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		this.context = context;
		this.progressBar = progressBar;
	}

	/**
	 * ASYNCHRONOUSLY Called to get the full details for an existing person. The rest
	 * response is handled in {@link #getClientDetailsResponse}.
	 *
	 * @param searchCriteria These criteria become part of the request.
	 */
	public void getAdditionalSearchDetails(final Person client, Map<String, String> searchCriteria) {

		// The client is refreshed through PersonDao inside a transaction before its loaded flag is
		// checked below.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				PersonDao.getInstance().refresh(client);
			}
		});

		// Nothing is requested here; listeners are told straight away that the details are
		// available locally.
		if (client.isDetailsLoaded() || BootstrapProperties.getInstance().useLocalData()) {
			Intent intent = new Intent(PersonLoader.BROADCAST_PERSON_DETAILS_LOADED);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			return;
		}

		// When offline only a toast is shown, and no broadcast is sent.
		if (!ConnectionUtil.getInstance().isOnline()) {
			Toast.makeText(context, context.getString(R.string.messages_view_person_details_offline),
					Toast.LENGTH_SHORT).show();
			return;
		}

		JSONGetClientDetailsRequest request = new JSONGetClientDetailsRequest();
		request.setClientID(client.getSORID());
		request.setSearchCriteria(searchCriteria);

		// init has to come before the request so the reply is delivered to
		// getClientDetailsResponse.
		serverRequestUtil.init(context, getClientDetailsResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		serverRequestUtil.getClientDetails(request);
	}

	/**
	 * Posted to the main looper because it is called from the IO thread, and Android views may
	 * only be changed on the main thread.
	 */
	private void hideProgressBar() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		});
	}

	/**
	 * ASYNCHRONOUSLY requests to search for persons with the specified search parameters. The rest
	 * response is handled in {@link #searchPersonsResponse}
	 *
	 */
	public void searchPersons(JSONObject searchForm, PersonRelatable clientRelatable) {

		// The form is copied by re-parsing its string; if that fails the error is logged and null
		// is sent in its place.
		JSONObject object = null;
		try {
			object = new JSONObject(searchForm.toString());
		} catch (JSONException e) {
			LogUtil.error(TAG, e);
		}

		this.personRelatable = clientRelatable;
		serverRequestUtil.init(context, searchPersonsResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
		// Type and SOR id of the relatable go with the request; both are null when no relatable is
		// given.
		serverRequestUtil.searchPersons(object, clientRelatable != null ? clientRelatable.getPersonRelatableType().toString() : null,
				clientRelatable != null ? clientRelatable.getSORID() : null);
	}

	/**
	 * Called in response to {@link #getAdditionalSearchDetails}. Saves the
	 * returned data to the local database.
	 */
	private final ServerResponse getClientDetailsResponse = new ServerResponse() {
		@Override
		public void onServerResponse(HTTPResult result) {

			// A null response ends here with no broadcast.
			final JSONObject jsonResponse = result.getJsonResponse();
			if (jsonResponse != null) {
				Gson gson = new Gson();

				try {
					// toString(2) can throw JSONException, which is caught below together with
					// Gson's syntax errors; both are logged and the broadcast is still sent.
					JSONSearchDetails jsonSearchDetails =  gson.fromJson(jsonResponse.toString(2), JSONSearchDetails.class);
					Transaction.run(new Transaction.Work() {
						@Override
						public void work() throws Exception {
							// The details path passes true to insertPerson where the search path
							// passes false.
							Person person = jsonSearchDetails.insertPerson(context, true);
							jsonSearchDetails.insertCaseList(context, person);
						}
					});
				} catch (JSONException | JsonSyntaxException e) {
					LogUtil.error(TAG, e);
				}

				Intent intent = new Intent(BROADCAST_PERSON_DETAILS_LOADED);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
	};

	/**
	 * Called in response to {@link #searchPersons}. Saves the returned data to the local
	 * database.
	 */
	private final ServerResponse searchPersonsResponse = new ServerResponse() {
		@Override
		public void onServerResponse(final HTTPResult result) {
			// The bar is shown before the work moves to the IO thread; every exit path of that
			// task hides it again.
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			DMExecutors.ioThread(() -> {
				final JSONObject jsonResponse = result.getJsonResponse();
				List<Person> personList = new ArrayList<>();
				if (jsonResponse != null && jsonResponse.has(DATA)) {
					try {
						final Gson gson = new Gson();
						final JSONArray resultsArray = jsonResponse.getJSONArray(DATA);

						// Deletion and insertion run in one transaction, so the old person data is
						// removed before any result is inserted.
						Transaction.run(new Transaction.Work() {
							@Override
							public void work() throws Exception {
								// eradicate all existing person/association stuff...
								final int length = resultsArray.length();
								// With three results of which one fails to convert, two persons
								// are stored and all persons stored earlier are gone.
								PersonDao.getInstance().deleteAll();
								AllegationLinkDao.getInstance().deleteForRelatable(AllegationRelatable.RELATABLE_TYPE.PERSON);
								DynamicDataDAO.getInstance().deleteForRelatable(DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS);

								for (int i = 0; i < length; i++) {
									String json = resultsArray.getJSONObject(i).toString(2);

									try {
										// ...and replace it with what we get from the server.
										Person person = gson.fromJson(json, JSONPerson.class).insertPerson(context, false);

										// Links each new person to the relatable of the latest
										// search.
										if (personRelatable != null) {
											person.setClientRelatable(personRelatable.getClientRelatable());
										}

										personList.add(person);
									} catch (final JsonSyntaxException e) {
										LogUtil.error(TAG, "Error converting Person json to value object '" + json + "'.", e);
									}
								}
							}
						});
						hideProgressBar();

						// The broadcast is posted to the main thread after the task to hide the
						// progress bar has been posted.
						new Handler(Looper.getMainLooper()).post(() -> {
							Intent intent = new Intent(BROADCAST_PERSON_SEARCH_COMPLETE);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						});
					} catch (JSONException e) {
						LogUtil.error(TAG, "Exception parsing list of all search results returned from the server.", e);
						hideProgressBar();
					}
				} else {
					hideProgressBar();
				}
			});
		}
	};
}
