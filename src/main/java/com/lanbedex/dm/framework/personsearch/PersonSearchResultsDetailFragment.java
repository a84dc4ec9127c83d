/*
 * Detail screen for a person search result, shown as a tabbed pager. Its toolbar Add action links
 * the person, as a member client, to the person's client relatable. A tap disables the item and
 * calls addClient. That method either opens an overlay, whose result arrives through the navigator
 * listeners set up in onViewCreated, or a yes/no dialog, whose answer arrives as a local
 * broadcast. A confirmed add runs sendAddClientRequest, which stores the client, the links and any
 * custom data in a transaction, queues an upload, and then refreshes the button on the main
 * thread. The flags hideAddButton, clientIsMember and addInProgress together decide the button's
 * visibility, title and enabled state.
 */
package com.lanbedex.dm.framework.personsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationLink;
import com.lanbedex.dm.framework.db.AllegationLinkDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.interfaces.OnClientAddedListener;
import com.lanbedex.dm.framework.json.ClientLoader;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;
import com.lanbedex.dm.framework.upload.PersonUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PersonSearchResultsDetailFragment extends BaseTabbedDetailFragment {

    /**
     * Argument key for the Person parcelable. newInstance writes it and onCreate reads it back.
     */
    private static final String KEY_CLIENT =
            "person";
    /**
     * Analytics event name logged once the client link has been stored.
     */
    private static final String Existing_Person_Added_To_Case = "ExistingPerson_Added";
    /**
     * Request code given to the confirmation dialog. The receiver compares it with the code in the
     * broadcast, so only this dialog's positive answer starts an add.
     */
    private static final String ADD_REQUEST_CODE = PersonSearchResultsDetailFragment.class.getSimpleName() + "_add";
    /**
     * Handler bound to the main looper. It brings the post-add UI update back to the main thread.
     */
    private Handler mainHandler;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    BaseImageUtil imageUtil;
    private Person person;
    /**
     * Set only by the overlay's success result. On the dialog path it keeps any earlier value and
     * stays null if the overlay was never used, so the stored link's role can be null.
     */
    private String clientRole;
    /**
     * Map from field ID to value, taken from the overlay result. Null means no custom data rows
     * are written.
     */
    private HashMap<String, String> clientCustomData;
    private boolean clientIsMember;
    /**
     * Set only in initToolbarMenu. Once true, updateAddButton keeps the item hidden.
     */
    private boolean hideAddButton;
    /**
     * True from addClient until a cancel or a non-positive answer. While true, the Add item stays
     * disabled.
     */
    private boolean addInProgress;
    @Inject
    BaseMenuUtil menuUtil;
    private final BroadcastReceiver addClientAlertReceiver = new BroadcastReceiver() {
        // Every broadcast on this action lands here. A positive answer carrying ADD_REQUEST_CODE
        // sends the add. Any other combination, such as a negative answer or a different request
        // code, clears addInProgress and re-enables the button.
        public void onReceive(Context context, Intent intent) {
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean positive = intent.getBooleanExtra("positiveButton", false);
            if (ADD_REQUEST_CODE.equals(requestCode) && positive) {
                sendAddClientRequest();
            } else {
                addInProgress = false;
                updateAddButton();
            }
        }
    };

    public static PersonSearchResultsDetailFragment newInstance(Person person) {
        PersonSearchResultsDetailFragment fragment = new PersonSearchResultsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CLIENT, person);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Fields marked @Inject are null until this call, so it runs before the person is read or
        // any view uses menuUtil.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        person = requireArguments().getParcelable(KEY_CLIENT);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentNavigator navigator = FragmentNavigator.Companion.getInstance();
        // Overlay confirmed: keep the chosen role and custom field values, then add straight away
        // without showing the confirmation dialog.
        navigator.listenForResult("AddExistingClientResultSuccess", this, (key, bundle) -> {
            clientRole = bundle.getString("selectedClientRole");
            clientCustomData = (HashMap<String, String>) bundle.getSerializable("selectedClientCustomData");
            sendAddClientRequest();
        });
        // Overlay dismissed without adding: clear the pending flag so the Add item can be enabled
        // again.
        navigator.listenForResult("AddExistingClientResultCancel", this, (key, bundle) -> {
            addInProgress = false;
            updateAddButton();
        });
    }

    @Override
    protected String getScreenViewAnalyticsPrefix() {
        return "CLIENT_SEARCH_";
    }

    @Override
    protected boolean onToolbarMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.search_results_details_add) {
            // Disabled at once so a second tap cannot start a second add while the overlay or
            // dialog is open. updateAddButton later restores the state from the flags.
            item.setEnabled(false);
            addClient();
            return true;
        }

        return false;
    }

    @Override
    protected View.OnClickListener getNavigationOnClickListener() {
        return null;
    }

    @Override
    protected Drawable getToolbarIcon() {
        return null;
    }

    @Override
    protected int getToolbarMenu() {
        return R.menu.person_search_details;
    }

    @Override
    protected String getToolbarIconContentDescription() {
        return null;
    }


    @Override
    public String getToolbarTitle() {
        return person.getFullName(getContext());
    }

    @Override
    public BaseDetailsPagerAdapter getPagerAdapter() {
        return new PersonDetailsPagerAdapter(getChildFragmentManager(), person, menuUtil);
    }

    @Override
    protected void initToolbarMenu(Menu menu) {
        // The relatable is read inside a transaction. A null result means there is nothing to add
        // this person to.
        ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return person.getClientRelatable();
            }
        });

        //Don't display Add button if we don't have a ClientRelatable
        // or if we can never add this Person to a Case
        if (clientRelatable == null || person.isCannotAddToCase()) {
            hideAddButton = true;
        } else {
            // Membership is computed only when the button will be shown. Otherwise clientIsMember
            // stays false.
            clientIsMember = person.isMember(clientRelatable);
        }

        updateAddButton();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and removed in onStop. A dialog answer broadcast while the fragment is
        // stopped never reaches this receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(addClientAlertReceiver,
                new IntentFilter("broadcastAlertChoice"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(addClientAlertReceiver);
        super.onStop();
    }

    private void updateAddButton() {
        MenuItem item = getToolbar().getMenu().findItem(R.id.search_results_details_add);

        if (hideAddButton) {
            item.setVisible(false);
        } else {
            // Example: clientIsMember is false and addInProgress is true. The title reads as the
            // add label, but the item is disabled. Once membership is true, the title becomes the
            // added label and the item stays disabled.
            item.setTitle((clientIsMember ?
                    R.string.person_details_added_button :
                    R.string.person_details_add_button));
            item.setEnabled(!clientIsMember && !addInProgress);
        }
    }

    private void addClient() {
        // Shows a toast and returns without setting addInProgress, so no overlay or dialog opens.
        if (clientIsMember) {
            Toast.makeText(getActivity(), R.string.person_details_add_already_member, Toast.LENGTH_LONG).show();
            return;
        }
        addInProgress = true;

        //If there is a separate list for displaying new-to-existing client custom datafields, display overlay.
        DynamicScreenData addExistingClientDynamicScreenData = DynamicScreenLoader.readIfExists("add_existing_client");

        // The overlay is used only if the "add_existing_client" screen exists and has at least one
        // field. A missing screen or an empty field list falls back to the confirmation dialog.
        if (addExistingClientDynamicScreenData != null && addExistingClientDynamicScreenData.getFields().size() > 0){
            FragmentNavigator.Companion.getInstance().showOverlay(
                    new NavigationEvent(AddExistingClientOverlayFragment.Companion.newInstance(),
                            null, true)
            );
        } else {
            displayAddClient();
        }
    }

    private void displayAddClient() {
        // The relatable's reference is read in a transaction and placed into the dialog message.
        String reference = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return person.getClientRelatable().getReference();
            }
        });
        String message = getString(R.string.person_details_add_message, reference);

        // The dialog carries ADD_REQUEST_CODE. Its answer returns as the "broadcastAlertChoice"
        // broadcast that addClientAlertReceiver checks.
        AlertDialogFragment.newInstance(
                ADD_REQUEST_CODE,
                null,
                message,
                getString(R.string.person_details_add_yes),
                getString(R.string.person_details_add_no),
                true,
                null)
                .show(getParentFragmentManager(), AlertDialogFragment.TAG);
    }

    private void sendAddClientRequest(){
        // All stores for one add run inside one Transaction.run block: client, client link,
        // allegation links and custom data.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                final ClientRelatable clientRelatable = person.getClientRelatable();
                // A Client record is created from the person. The new link points to it, marked as
                // a member with the overlay's role, or null on the dialog path.
                final Client client = ClientLoader.insertClient(person);
                final ClientLink clientLink = new ClientLink();
                clientLink.setClient(client);
                clientLink.setMember(true);
                clientLink.setRole(clientRole);
                clientLink.setClientRelatable(clientRelatable);
                ClientLinkDao.getInstance().insert(clientLink);
                // Allegation links are added only when the relatable accepts them. Each of the
                // person's allegations gets one link, marked as not current.
                if (clientRelatable instanceof AllegationRelatable) {
                    AllegationLink allegationLink;

                    for (Allegation allegation : person.getAllegations()) {
                        allegationLink = new AllegationLink();
                        allegationLink.setAllegation(allegation);
                        allegationLink.setAllegationRelatable((AllegationRelatable) clientRelatable);
                        allegationLink.setCurrentAllegation(false);

                        AllegationLinkDao.getInstance().insert(allegationLink);
                    }
                }

                if (clientCustomData != null) {
                    final DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
                    for (final Map.Entry<String, String> e : clientCustomData.entrySet()) {
                        final String fieldID = e.getKey();
                        final String fieldValue = e.getValue();
                        // Each custom field entry is stored as its own DynamicData row attached to
                        // the new client link. For example, two map entries produce two rows.
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {
                                DynamicData data = new DynamicData();
                                data.setRelatable(clientLink);
                                data.setFieldID(fieldID);
                                data.setValue(fieldValue);
                                dynamicDataDAO.insert(data);
                            }
                        });
                    }
                }

                // Queues the new client link for upload using the injected upload handler group
                // and preferences.
                PersonUploadHandler.createUploadRequest(clientLink, uploadHandlerGroup, sharedPreferences);

                analyticsTracker.trackEvent(Existing_Person_Added_To_Case, new Bundle());
                // The menu update and the parent callback are posted to the main handler, so they
                // run on the main thread wherever the transaction work ran.
                mainHandler.post(() -> {
                    // Membership is recomputed from the stored data rather than assumed true. The
                    // button then reflects what was actually saved.
                    clientIsMember = person.isMember(clientRelatable);
                    updateAddButton();
                    //If parent Fragment is an OnClientAddedListener, trigger onAfterAdd()
                    Fragment parent = getParentFragment();
                    // The parent is notified only if it implements OnClientAddedListener.
                    // Otherwise the add completes silently.
                    if (parent instanceof OnClientAddedListener) {
                        ((OnClientAddedListener) parent).onAfterAdd();
                    }
                });
            }
        });
    }
}
