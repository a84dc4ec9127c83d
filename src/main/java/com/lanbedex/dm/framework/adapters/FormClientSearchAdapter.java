package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter used by client search list
 */
public class FormClientSearchAdapter extends SortedDetailAdapter<Client> {
    // View inflater instance
    private final LayoutInflater inflater;
    // Initials bitmap builder instance
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    // Application context
    private final Context context;
    // Determines if multiple selection mode is enabled
    private final boolean multiSelect;
    // Selected items cache during list paging
    private HashMap<String, Boolean> selectedItems = new HashMap<>();
    // Gender based background colors for the initials image
    private final int unknownColor, femaleColor, maleColor;

    /**
     * Adapter constructor
     *
     * @param context - Application context
     * @param objects - clients list
     */
    public FormClientSearchAdapter(final Context context, List<Client> objects, boolean multiSelect) {
        super(objects);

        this.context = context;
        this.multiSelect = multiSelect;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        this.inflater = LayoutInflater.from(context);
        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);
    }

    @Override
    protected SortedList<Client> createSortedList() {
        // Rows are kept ordered by client name by the list callback, whatever order the objects
        // arrive in.
        return ClientUtil.createNameSortedList(this);
    }

    /**
     * Creates a view holder
     *
     * @param parent   Parent view group instance
     * @param viewType View type
     * @return Client view holder
     */
    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.row_client_multi_select, parent, false);

        return new ClientViewHolder(view);
    }

    /**
     * Filter internal client list based on a given string and return result
     *
     * @param clients - given search clients list
     * @param query   - given query
     * @return true if any items remain after filtering
     */
    public boolean filter(final List<Client> clients, String query) {
        // The match is a case-insensitive substring test on the full name, so an empty query keeps
        // every client. The query must not be null.
        query = query.toLowerCase();
        // clients whose full name matches the query
        List<Client> matchedItems = new ArrayList<>();

        // build result list
        for (Client client : clients) {
            String text = client.getFullName(context).toLowerCase();
            if (text.contains(query)) {
                matchedItems.add(client);
            }
        }

        // filter out data
        SortedList<Client> localList = getItems();
        // Batching gathers the adds, updates and removals below into one round of change
        // notifications instead of one per item.
        localList.beginBatchedUpdates();

        for (Client client:matchedItems) {
            // Clients already shown are updated in place rather than added again, so running the
            // same filter twice does not duplicate rows.
            int index = localList.indexOf(client);
            if (index == SortedList.INVALID_POSITION) {
                localList.add(client);
            } else {
                localList.updateItemAt(index, client);
            }
        }
        // remove other items
        List<Client> toRemove = new ArrayList<>();

        // Removals are collected first and applied after this loop, because removing inside it
        // would shift the indexes still to be visited.
        for (int i = 0; i < localList.size(); i++) {
            Client client = localList.get(i);
            // contains relies on Client.equals, while indexOf above relies on the sorted list
            // callback, so both must agree on which client is which.
            if(!matchedItems.contains(client)){
                toRemove.add(client);
            }
        }

        for (Client client: toRemove) {
            localList.remove(client);
        }

        localList.endBatchedUpdates();

        return localList.size() > 0;
    }

    /**
     * Set item click listener
     *
     * @param clientClickListener Item click listener to set
     */
    public void setClientClickListener(ClientClickListener clientClickListener) {
        this.clientClickListener = clientClickListener;
    }

    /**
     * Set client selection listener
     *
     * @param clientSelectionListener Selection state listener to set
     */
    public void setClientSelectionListener(ClientSelectionListener clientSelectionListener) {
        this.clientSelectionListener = clientSelectionListener;
    }

    /**
     * Both listeners are optional; every use checks for null.
     */
    private ClientClickListener clientClickListener;
    private ClientSelectionListener clientSelectionListener;

    /**
     * Internal view holder class used to cache client row views
     */
    public class ClientViewHolder extends DetailItemViewHolder<Client> {
        private final Context context;
        // Client avatar image view
        private final ImageView imageView;
        // Client name text view
        private final TextView nameView;
        // Client gender and date of birth text view
        private final TextView roleView;
        // Client selection checkbox
        private final CheckBox checkBox;

        public ClientViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            // Instantiate UI elements
            imageView = itemView.findViewById(R.id.row_client_multi_select_image);
            nameView = itemView.findViewById(R.id.row_client_multi_select_name);
            roleView = itemView.findViewById(R.id.row_client_multi_select_role);
            checkBox = itemView.findViewById(R.id.row_client_multi_select_checkbox);

            // In multi-select mode each toggle is stored in selectedItems by SORID, so a selection
            // survives paging and row recycling.
            if(multiSelect) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The position is read when the change happens rather than captured here,
                    // because one holder is reused for different clients.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Client client = getItem(getBindingAdapterPosition());
                    String key = client.getSORID();
                    selectedItems.put(key, isChecked);
                    if (clientSelectionListener != null) {
                        clientSelectionListener.onClientSelectionStateChange(key, isChecked);
                    }
                });

                // performClick toggles the checkbox, which then fires the change listener above.
                itemView.setOnClickListener(v -> checkBox.performClick());
            } else {
                checkBox.setVisibility(View.GONE);

                itemView.setOnClickListener(v -> {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Client client = getItem(getBindingAdapterPosition());
                    if(clientClickListener != null) {
                        clientClickListener.onClientClick(client);
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public void bindData(@NonNull Client client, int pos) {
            String key = client.getSORID();
            final Boolean isSelected = selectedItems.get(key);

            // setChecked fires the change listener when it changes the state, so restoring a
            // cached value, or clearing a check left from another client, stores it again and
            // notifies clientSelectionListener.
            checkBox.setChecked(Boolean.TRUE.equals(isSelected));

            // Unknown is the fallback for a null or any other gender type.
            int color = unknownColor;
            Client.GENDER_TYPE genderType = client.getGenderType();
            if(Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                color = femaleColor;
            } else if(Client.GENDER_TYPE.MALE.equals(genderType)) {
                color = maleColor;
            }

            // find last and first name initials
            String initials = StringUtil.getInitials(context, client.getFirstName(), client.getLastName());
            TextShapeDrawable drawable = initialsDrawableBuilder.buildRound(initials, color);

            // Load and set client image
            BaseImageUtil downloadUtil = new BaseImageUtil();
            downloadUtil.getPhotoThumbnail(context, client, imageView, false, drawable);

            // Set client name
            nameView.setText(ClientUtil.getClientNameAge(context, client));

            // Set client gender and date of birth
            addSecondLine(roleView, client);
        }
    }

    /**
     * Internal method used to show gender and date of birth in second line of the list item
     *
     * @param roleView - given text view to add text on
     * @param client   - given client
     */
    public void addSecondLine(TextView roleView, final Client client) {

        String genderString = client.getGenderLocalizedString();
        String dobString = client.getFormattedDateOfBirth(context);
        String showSecondLine;

        // With both parts present the combined format string is used; with one missing the other
        // is shown alone.
        if (!StringUtil.isNullOrEmpty(genderString) && !StringUtil.isNullOrEmpty(dobString)) {
            showSecondLine = context.getString(R.string.client_gender_dob, genderString, dobString);
        } else if (!StringUtil.isNullOrEmpty(genderString)) {
            showSecondLine = genderString;
        } else if (!StringUtil.isNullOrEmpty(dobString)) {
            showSecondLine = dobString;
        } else {
            // An empty string clears text left from a row this view showed before.
            showSecondLine = "";
        }

        roleView.setText(showSecondLine);
    }

    /**
     * Getter / setter for selected clients cache
     * @return cache
     */
    public HashMap<String, Boolean> getSelectedClients() {
        // Returns the live map, not a copy, so changes made by the caller show up in later binds.
        return selectedItems;
    }

    public void setSelectedClients(HashMap<String, Boolean> items) {
        // Replaces the cache by reference; rows already bound keep their checkbox state until they
        // are bound again.
        this.selectedItems = items;
    }

    public interface ClientSelectionListener {
        void onClientSelectionStateChange(String sorid, boolean isSelected);
    }

    public interface ClientClickListener {
        void onClientClick(Client client);
    }
}
