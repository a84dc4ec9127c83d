/*
 * Shows a tab that lists dynamic screen items belonging to one related record; everything it needs
 * arrives as Bundle arguments from newInstance. onCreate loads the related record. onViewCreated
 * reads the screen ID, the list screen definition, the create flag and the optional client record,
 * then calls the superclass; getAdapter and the other hooks read these fields. While the fragment
 * is started, a local "dynamicItemUpdated" broadcast reloads the items. The add button opens a
 * create overlay only when a create screen definition exists and the create flag is set.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.DynamicScreenItemAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenIDs;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.dynamic.DynamicScreenItemOverlayFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;

import java.util.List;

public class DynamicDetailsTabFragment extends BaseDetailTabListFragment {
    private static final String SCREEN_KEY = "screenKey";
    private static final String RELATED_ID = "relatedID";
    private static final String CLIENT_RELATABLE_ID = "clientRelatableID";
    private static final String RELATED_TYPE = "relatedType";
    private static final String CLIENT_RELATABLE_TYPE = "clientRelatableType";
    private static final String DISPLAY_CREATE_BUTTON = "displayCreateButton";

    /**
     * relatable must be non-null, since it is read at once; when clientRelatable is null its keys
     * are left out, and onViewCreated then finds no ID and treats it as absent.
     */
    public static DynamicDetailsTabFragment newInstance(String screenKey, DynamicScreenItemRelatable relatable, ClientRelatable clientRelatable, boolean displayCreateButton, JSONMenu menu) {
        Bundle args = new Bundle();
        args.putString(SCREEN_KEY, screenKey);
        args.putLong(RELATED_ID, relatable.getInternalID());
        args.putSerializable(RELATED_TYPE, relatable.getDynamicScreenItemRelatableType());
        if (clientRelatable != null) {
            args.putLong(CLIENT_RELATABLE_ID, clientRelatable.getInternalID());
            args.putSerializable(CLIENT_RELATABLE_TYPE, clientRelatable.getClientRelatableType());
        }
        args.putBoolean(DISPLAY_CREATE_BUTTON, displayCreateButton);
        addMenuArguments(menu, args);
        DynamicDetailsTabFragment fragment = new DynamicDetailsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built in getAdapter and reused by updateList, which needs getAdapter to have run first.
     */
    private DynamicScreenItemAdapter itemAdapter;
    private DynamicScreenIDs dynamicScreenIDs;
    private String rootScreenID;
    private ClientRelatable clientRelatable;
    private boolean displayCreateButton;

    private DynamicScreenItemRelatable relatable;
    private DynamicScreenData listDynamicScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once through a Transaction and then used for every item query and for
        // isDetailsLoaded.
        relatable = Transaction.get(new Transaction.Getter<DynamicScreenItemRelatable>() {
            @Override
            public DynamicScreenItemRelatable get() throws Exception {
                Bundle args = requireArguments();
                long relatedID = args.getLong(RELATED_ID);
                DynamicScreenItemRelatable.RELATABLE_TYPE relatableType = (DynamicScreenItemRelatable.RELATABLE_TYPE) args.getSerializable(RELATED_TYPE);
                return DynamicScreenItemRelatableDao.getInstance().getRelatable(relatedID, relatableType);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // Falls back to "" when no screen key was passed.
        rootScreenID = arguments.getString(SCREEN_KEY, "");
        dynamicScreenIDs = new DynamicScreenIDs(rootScreenID);

        // The list definition is needed later by getEmptyText, getOfflineText and the adapter.
        listDynamicScreen = DynamicScreenLoader.read(dynamicScreenIDs.getListScreenID());

        displayCreateButton = arguments.getBoolean(DISPLAY_CREATE_BUTTON);

        clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                // -1 is the sentinel for "no client relatable passed", which yields null below.
                long clientRelatableID = arguments.getLong(CLIENT_RELATABLE_ID, -1);
                if (clientRelatableID == -1) {
                    return null;
                }
                ClientRelatable.RELATABLE_TYPE relatableType = (ClientRelatable.RELATABLE_TYPE) arguments.getSerializable(CLIENT_RELATABLE_TYPE);
                return ClientRelatableDao.getInstance().getClientRelatable(clientRelatableID, relatableType);
            }
        });
        // Called last, so every field the hooks read is already set.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Queries the items for this screen and related record, loads the optional view-screen
     * definition (which may be null), and keeps the new adapter so later refreshes can update it
     * in place.
     */
    @Override
    protected BaseDetailAdapter<DynamicScreenItem> getAdapter() {
        List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listByScreenID(rootScreenID, relatable.getInternalID(), relatable.getDynamicScreenItemRelatableType());
            }
        });
        DynamicScreenData itemData = DynamicScreenLoader.readIfExists(dynamicScreenIDs.getViewScreenID());
        // rootScreenID comes from the screenKey argument, while getRootScreenID reads the separate
        // menuItemID argument.
        itemAdapter = new DynamicScreenItemAdapter(items, listDynamicScreen, itemData, rootScreenID, getActivity(), clientRelatable, getRootScreenID());
        return itemAdapter;
    }

    @Override
    protected void updateList() {

        List<DynamicScreenItem> items = Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> get() throws Exception {
                return DynamicScreenItemDao.getInstance().listByScreenID(rootScreenID, relatable.getInternalID(), relatable.getDynamicScreenItemRelatableType());
            }
        });

        // Replaces the items in the existing adapter rather than building a new one.
        itemAdapter.updateAll(items);
    }

    /**
     * Reads the definition on every call; it is not cached.
     */
    private DynamicScreenData getCreateDynamicScreen() {
        return DynamicScreenLoader.readIfExists(dynamicScreenIDs.getCreateScreenID());
    }

    @Override
    protected int getFABIcon() {
        DynamicScreenData createData = getCreateDynamicScreen();
        // For example, a create screen with three fields and the flag set gives ic_add; a create
        // screen with no fields, a missing create screen or an unset flag gives 0.
        if (createData != null && !createData.getFields().isEmpty() && displayCreateButton) {
            return R.drawable.ic_add;
        }
        return 0;
    }

    @Override
    protected String getFABContentDescription() {
        DynamicScreenData createData = getCreateDynamicScreen();
        if (createData != null) {
            return createData.getCreateScreenTitle();
        } else {
            // An empty string when no create screen exists.
            return "";
        }
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        DynamicScreenData createData = getCreateDynamicScreen();
        // This checks only that the create screen exists and that the flag is set, not how many
        // fields it has; otherwise it returns null.
        if (createData != null && displayCreateButton) {
            return v -> {
                // rootScreenID is passed in both screen-ID positions.
                DynamicScreenItemOverlayFragment fragment = DynamicScreenItemOverlayFragment.Companion.newCreateInstance(rootScreenID, relatable, clientRelatable, rootScreenID);
                FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(fragment, null, true));
            };
        }
        return null;
    }

    @Override
    protected String getEmptyText() {
        return listDynamicScreen.getEmptyStateMessage();
    }

    @Override
    protected String getOfflineText() {
        return listDynamicScreen.getOfflineStateMessage();
    }

    @Override
    protected boolean isDetailsLoaded() {
        return relatable.isDetailsLoaded();
    }

    @Override
    protected boolean clearAdapterOnUpdate() {
        return false;
    }

    @Override
    protected int getEmptyImageResID() {
        return DynamicScreenLoader.getEmptyStateResourceID(getContext(), getRootScreenID());
    }

    private String getRootScreenID() {
        // Defaults to "" when the menu item ID is absent.
        return requireArguments().getString("menuItemID", "");
    }

    private static final String DYNAMIC_LIST_CHANGED_ACTION = "dynamicItemUpdated";

    /**
     * Reloads the items first and then the empty state, so the empty state reflects the new list.
     */
    private final BroadcastReceiver listChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
            updateEmptyState();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
        // stopped are not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(listChangedReceiver, new IntentFilter(DYNAMIC_LIST_CHANGED_ACTION));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(listChangedReceiver);
        super.onStop();
    }
}
