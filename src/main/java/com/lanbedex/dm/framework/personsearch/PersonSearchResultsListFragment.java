/*
 * Shows the persons stored in the local database as a selectable list, and opens a detail panel
 * for a tapped person once that person's extra details have loaded. The search criteria arrive as
 * a JSON string in the arguments. onViewCreated flattens them into a string map, which is passed
 * to the loader on every tap. A tap registers a local broadcast receiver for "personDetailsLoaded"
 * and then starts the load. When that person's details are ready, the receiver builds the detail
 * fragment and hands it to the enclosing master-detail fragment. While resumed, a second receiver
 * handles "savePhoto" broadcasts, and the selected row position survives recreation through the
 * saved state.
 */
package com.lanbedex.dm.framework.personsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.PersonAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import com.lanbedex.dm.framework.interfaces.ListPanel;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the list of persons found by a person search.
 */
public class PersonSearchResultsListFragment extends Fragment implements ListPanel {

    /**
     * Bundle keys for the arguments and the saved state; relatable ID and type are written only by
     * the two-argument newInstance, so both are absent for a search not tied to a relatable.
     */
    private final static String KEY_RELATABLE_ID = "relatableID";
    private final static String KEY_RELATABLE_TYPE = "relatableType";
    private final static String SEARCH_CRITERIA = "searchCriteria";
    private final static String PREVIOUSLY_SELECTED_POSITION = "previouslySelectedPosition";

    private PersonAdapter personAdapter;
    /**
     * Filled once in onViewCreated from the JSON argument and kept as the same instance, so every
     * details load started by a tap receives the parsed criteria.
     */
    private final Map<String, String> searchCriteria = new HashMap<>();

    /**
     * Read once in onViewCreated; null or empty means the empty view is shown and the adapter is
     * never attached to the RecyclerView.
     */
    private List<Person> persons;

    /**
     * Set by the injection call in onViewCreated, so these fields are null before the view exists;
     * used by the photo receiver and the image loading.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Active only between onResume and onPause and ignores attachment broadcasts; a saved photo
     * for an existing client is validated, stored, uploaded and announced, while any other case
     * hands the client to a GetPhotoListener.
     */
    private final BroadcastReceiver photoChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPersonSearchPhotoSave = intent.getBooleanExtra("saveImage", false);
            boolean isAttachment = intent.getBooleanExtra("isAttachment", false);
            if (!isAttachment) {
                long clientID = intent.getLongExtra("imageRelatableID", -1);
                Client client = Transaction.get(new Transaction.Getter<Client>() {
                    @Override
                    public Client get() throws SQLException {
                        Client client = null;
                        // -1 is the default when the intent has no "imageRelatableID" extra, so no
                        // read happens and client stays null.
                        if (clientID != -1) {
                            client = ClientDao.getInstance().read(clientID);
                        }
                        return client;
                    }
                });
                if (isPersonSearchPhotoSave && client != null) {
                    String imageUri = intent.getStringExtra("imageUri");
                    // A null result means the path failed validation, and the photo is then
                    // dropped without saving or uploading.
                    File file = FileValidator.INSTANCE.validateInternalFilePath(imageUri, requireContext());
                    if(file != null) {
                        Uri providedImageUri = Uri.fromFile(file);
                        client.saveImageToDisk(fileCacheUtil, BaseImageUtil.getBitmapFromURI(providedImageUri), true);
                        client.uploadImage(uploadHandlerGroup);
                        Intent clientPhotoIntent = new Intent("updateCasePhoto");
                        // Sent with no extras, so receivers of "updateCasePhoto" get only the
                        // signal, not the new image.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(clientPhotoIntent);
                    }
                } else {
                    // Also reached when client is null, for example a missing or unknown ID, and
                    // that null client is passed on to the listener.
                    new GetPhotoListener(requireActivity(), client, 2, false).onClick(getView());
                }
            }
        }
    };

    /**
     * Adapter position of the row whose detail panel is shown, -1 for none; it changes only after
     * a detail fragment is placed, and is saved and restored across recreation.
     */
    private int selectedPersonPosition = -1;

    /**
     * Receiver for the most recent tap that is still waiting for details, or null; replacing it on
     * each tap means only the latest tap can open a panel.
     */
    private BroadcastReceiver pendingDetailsReceiver;

    private final PersonAdapter.PersonClickListener personClickListener = new PersonAdapter.PersonClickListener() {
        @Override
        public void onClick(Person person, int position) {

            // Compared with the shown row, not the pending one, so tapping a row again while its
            // details still load drops the old receiver and starts a fresh load.
            if (position == selectedPersonPosition) {
                return; // Already select this person, do nothing
            }

            /*
             * Wait until the additional person details have loaded before showing the detail panel.
             */
            FragmentActivity activity = requireActivity();
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            if (pendingDetailsReceiver != null) {
                localBroadcastManager.unregisterReceiver(pendingDetailsReceiver);
            }
            // Only the latest click's receiver stays registered. It waits until this person's
            // details are loaded, then unregisters.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            // Reloads the person from the database so isDetailsLoaded reflects
                            // what the finished load wrote.
                            PersonDao.getInstance().refresh(person);
                        }
                    });
                    // With local data the loaded flag is not required, so the first broadcast
                    // opens the panel.
                    if (!person.isDetailsLoaded() && !BootstrapProperties.getInstance().useLocalData()) {
                        return; // An earlier tap's load finished, this person's is still running
                    }
                    // Unregistered before any further work so this receiver acts at most once.
                    localBroadcastManager.unregisterReceiver(this);
                    pendingDetailsReceiver = null;

                    if (activity == null || activity.isFinishing()) {
                        return; // Activity is gone, nothing to show
                    }

                    PersonRelatable relatable = Transaction.get(new Transaction.Getter<PersonRelatable>() {
                        @Override
                        public PersonRelatable get() throws Exception {
                            // Arguments from the single-argument newInstance carry no ID, so the
                            // lookup is skipped and null returned.
                            Bundle bundle = requireArguments();
                            long id = bundle.getLong(KEY_RELATABLE_ID, -1);
                            if (id == -1) {
                                return null;
                            }
                            PersonRelatable.RelatableType relatableType = (PersonRelatable.RelatableType) bundle.getSerializable(KEY_RELATABLE_TYPE);
                            return PersonRelatableDao.getInstance().getPersonRelatable(id, relatableType);
                        }
                    });
                    if (relatable != null) {
                        // The detail fragment is built from this person, so the relatable's client
                        // relatable has to be set first.
                        person.setClientRelatable(relatable.getClientRelatable());
                    }
                    Fragment fragment = PersonSearchResultsDetailFragment.newInstance(person);
                    // Single pane or a first selection slides in from the right; otherwise, with
                    // row 2 shown, tapping row 5 slides in from the bottom and out the top, and
                    // tapping row 0 slides in from the top and out the bottom.
                    boolean multiPane = DeviceUtil.getInstance().isMultiPane();
                    int enterAnim = R.anim.slide_in_right;
                    int exitAnim = R.anim.slide_out_left;
                    if (selectedPersonPosition != -1 && multiPane) {
                        // Not the initial selection in multi-pane mode: animate in the direction of the move
                        if (position > selectedPersonPosition) {
                            enterAnim = R.anim.slide_in_bottom;
                            exitAnim = R.anim.slide_out_top;
                        } else {
                            enterAnim = R.anim.slide_in_top;
                            exitAnim = R.anim.slide_out_bottom;
                        }
                    }
                    // The position is recorded only when a master-detail fragment is found, so
                    // without one the selection stays unchanged.
                    MasterDetailsFragment masterDetailsFragment = MasterDetailsFragment.Companion.findMasterDetailsFragment(PersonSearchResultsListFragment.this);
                    if (masterDetailsFragment != null) {
                        masterDetailsFragment.setDetailFragment(fragment, enterAnim, exitAnim);
                        selectedPersonPosition = position;
                    }
                }
            };
            // Registered before the load is started so the completion broadcast cannot arrive
            // before a receiver exists.
            localBroadcastManager.registerReceiver(receiver, new IntentFilter("personDetailsLoaded"));
            pendingDetailsReceiver = receiver;

            ProgressBar progressBar = requireView().findViewById(R.id.fragment_person_search_result_list_progress);
            PersonLoader personLoader = new PersonLoader(getActivity(), progressBar);
            personLoader.getAdditionalSearchDetails(person, searchCriteria);
            // Highlights the row at once, although selectedPersonPosition changes only when the
            // panel actually opens.
            personAdapter.setSelectedPosition(position);
        }
    };

    /**
     * Creates a PersonSearchResultsListFragment instance for a search attached to a relatable.
     *
     * @param relatable Relatable to which this Person search is attached
     * @param searchCriteria criteria the user entered to start the search
     * @return PersonSearchResultsListFragment instance
     */
    public static PersonSearchResultsListFragment newInstance(PersonRelatable relatable, String searchCriteria) {
        // Stores the relatable's internal ID and type so the tap handler can read the relatable
        // again from the database.
        PersonSearchResultsListFragment fragment = new PersonSearchResultsListFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_RELATABLE_ID, relatable.getInternalID());
        args.putSerializable(KEY_RELATABLE_TYPE, relatable.getPersonRelatableType());
        args.putString(SEARCH_CRITERIA, searchCriteria);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a PersonSearchResultsListFragment instance.
     *
     * @param searchCriteria criteria the user entered to start the search
     * @return PersonSearchResultsListFragment instance
     */
    public static PersonSearchResultsListFragment newInstance(String searchCriteria) {
        PersonSearchResultsListFragment fragment = new PersonSearchResultsListFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_CRITERIA, searchCriteria);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PersonSearchResultsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_person_search_result_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the @Inject fields; they stay null until this line runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        Context context = getContext();
        Bundle args = getArguments();
        if (args != null && args.containsKey(SEARCH_CRITERIA)) {
            try {
                // The criteria string must be a JSON object; getString turns non-string values
                // into text, so {"name":"Ng","age":30} gives name→"Ng" and age→"30". On failure
                // the error is logged and the list still builds.
                JSONObject json = new JSONObject(args.getString(SEARCH_CRITERIA));
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    searchCriteria.put(key, json.getString(key));
                }
            } catch (JSONException | NullPointerException e) {
                LogUtil.error(getClass().getSimpleName(), "Failed to parse search criteria.", e);
            }
        }

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.fragment_person_search_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Every person row in the table is listed; no filtering by the criteria happens here.
        persons = Transaction.get(new Transaction.Getter<List<Person>>() {
            @Override
            public List<Person> get() throws Exception {
                return PersonDao.getInstance().readAll();
            }
        });
        View emptyView = view.findViewById(R.id.fragment_person_search_result_list_empty);
        // Created even for an empty list so updateList and selectItem have an adapter to call, but
        // attached to the RecyclerView only when there are rows.
        personAdapter = new PersonAdapter(getActivity(), persons, personClickListener);
        if (persons == null || persons.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setAdapter(personAdapter);
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(context, R.drawable.list_divider_inset));
            // Images load asynchronously, and each finished person's row is updated on its own.
            loadImages(persons);
        }
        if (savedInstanceState != null) {
            // Restores the highlighted row after recreation; the adapter exists by now because it
            // is created above in every case.
            selectedPersonPosition = savedInstanceState.getInt(PREVIOUSLY_SELECTED_POSITION, -1);
            if (personAdapter != null) {
                personAdapter.setSelectedPosition(selectedPersonPosition);
            }
        }
    }

    private void loadImages(List<Person> persons) {
        ClientUtil.loadPersonImages(getActivity(), serverRequestUtil, persons, relatable -> {
            // The callback may deliver other relatable types; only Person results map to a row in
            // this adapter.
            if (relatable instanceof Person) {
                personAdapter.updateItem((Person) relatable);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so photo broadcasts are handled only while the fragment is resumed.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(photoChangeReceiver, new IntentFilter("savePhoto"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(photoChangeReceiver);
        super.onPause();
    }

    @Override
    public void updateList() {
        final PersonDao personDao = PersonDao.getInstance();
        // Refreshes each listed person in place inside one transaction, so the adapter sees new
        // values through the same objects without being given a new list.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // Null when called before onViewCreated has read the list.
                if (persons == null) {
                    return;
                }
                for (Person p : persons) {
                    personDao.refresh(p);
                }
            }
        });

        // The view, list and adapter may not exist yet, so check each before updating.
        final View view = getView();
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.fragment_person_search_result_list);
            if (recyclerView != null) {
                if (personAdapter != null) {
                    // Redraws every row, because the refresh does not report which persons
                    // changed.
                    personAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void selectItem(int position) {
        // Only clearing is handled; any other position is ignored here, since selection happens
        // through a tap.
        if (position == -1) {
            // No item selected
            selectedPersonPosition = -1;
            personAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void cleanUp() {
        // No cleanup required
    }

    @Override
    public void refreshFromDB(boolean isLoggedIn) {
        // No action required
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the position of the shown row, not a pending tap, so a restored list highlights
        // the panel that was open.
        outState.putInt(PREVIOUSLY_SELECTED_POSITION, selectedPersonPosition);
        super.onSaveInstanceState(outState);
    }
}
