/*
 * Form picker for choosing several clients and participants at once. The constructor keeps only
 * the people the optional filter includes and sorts the clients by age. showPickerDialog opens
 * ClientMultiSelectFragment as an overlay with a map of everyone to their selection state, and
 * onActivityResult takes the checked entries back, then round-trips them through getValue and
 * setValue to redraw the text. The value is a Gson JSON list of SelectedItem, or an empty string
 * when nothing is selected.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.fragments.ClientMultiSelectFragment;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Multi-select Client picker */
public class FormMultiClientSelect extends FormPicker implements FormWidget.FormScreenGenerator {
    private final List<Client> clients;
    private List<Participant> participants;
    private final Context context;
    /**
     * Never null after construction or setValue, which getValue and showPickerDialog rely on.
     */
    private List<SelectedItem> selectedClients;
    private final SpannableStringBuilder label;
    /**
     * Only stored.
     */
    private boolean pauseTimer;
    private final String rawLabel;
    private final boolean showAge;
    /**
     * Passed through to the picker fragment.
     */
    private boolean dimScreen;


    public FormMultiClientSelect(Context context, String id, String entityName, SpannableStringBuilder label, boolean mandatory, List<Client> clients, FormGenerator.SelectablePersonFilter filter, List<Participant> participants, int position, String rawLabel, boolean showAge, String resultIndexKey, boolean dimScreen) {
        super(context, id, entityName, label, mandatory, position, resultIndexKey);

        this.rawLabel = rawLabel;
        this.showAge = showAge;
        this.dimScreen = dimScreen;

        this.participants = new ArrayList<>();

        this.context = context;
        this.label = label;

        // Copies the lists, so filtering and the age sort below leave the caller's lists
        // unchanged.
        this.clients = new ArrayList<>();
        if (clients != null) {
            for (Client client : clients) {
                // A null filter includes everyone; otherwise the filter decides per person and per
                // field id.
                if (filter != null && !filter.include(client, id))
                    continue;
                this.clients.add(client);
            }
        }

        if (participants != null) {
            for (Participant participant : participants) {
                if (filter != null && !filter.include(participant, id))
                    continue;
                this.participants.add(participant);
            }
        }

        // Only clients are sorted; participants keep the order they were given in.
        ClientUtil.sortClientsByAge(this.clients);
        TextView editText = getEditText();

        // Lets a long list of names wrap over several lines.
        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setSingleLine(false);

        selectedClients = new ArrayList<>();

    }



    @Override
    protected void showPickerDialog() {
        // Each person is keyed by a new SelectedItem of their internal and SOR ids; the value is
        // true when any stored selection matches them through checkIDs.
        HashMap<SelectedItem, Boolean> displayClientsMap = new HashMap<>();
        for (int i = 0; i < clients.size(); i++) {
            Client client = clients.get(i);
            boolean currentItemSelected = false;
            for (SelectedItem selected : selectedClients) {
                if (selected.checkIDs(client)) {
                    currentItemSelected = true;
                }
            }
            displayClientsMap.put(new SelectedItem(client.getInternalID(), client.getSORID(),
                    SelectedItem.Type.CLIENT), currentItemSelected);
        }

        for (int i = 0; i < participants.size(); i++) {
            Participant participant = participants.get(i);
            boolean currentItemSelected = false;
            for (SelectedItem selected : selectedClients) {
                if (selected.checkIDs(participant)) {
                    currentItemSelected = true;
                }
            }

            displayClientsMap.put(new SelectedItem(participant.getInternalID(), participant.getSorID(),
                    SelectedItem.Type.PARTICIPANT), currentItemSelected);
        }



        // The widget position goes along with the fragment; onActivityResult later compares the
        // request code against that same position.
        ClientMultiSelectFragment clientMultiSelectFragment = ClientMultiSelectFragment.Companion.newInstance(rawLabel, clients,
                participants, displayClientsMap, getPosition(), showAge, getResultsKey(), dimScreen);
        FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(clientMultiSelectFragment, null, true));
    }

    @Override
    protected boolean validateValue(ErrorCallback callback) {
        // Any selection, including none, passes this check and clears the error.
        hideError();
        return true;
    }

    @Override
    public void setValue(String value) {
        Type listType = new TypeToken<List<SelectedItem>>() {}.getType();
        // Let empty value be a valid value for the Client picker (list)
        selectedClients = new Gson().fromJson(value, listType);
        if (selectedClients == null)
            selectedClients = new ArrayList<SelectedItem>();

        StringBuilder builder = new StringBuilder();
        List<Client> selectedClientsToSort = new ArrayList<Client>();
        List<Participant> selectedParticipantsToDisplay = new ArrayList<Participant>();

        for (int i=0; i<this.selectedClients.size(); i++) {
            SelectedItem currSelected = this.selectedClients.get(i);
            if (currSelected.getType() == SelectedItem.Type.CLIENT) {
                for (Client client: clients) {
                    // Each stored client item is shown once for every known client its ids match;
                    // unknown ids are kept in the value but not shown.
                    if (currSelected.checkIDs(client)) {
                        selectedClientsToSort.add(client);
                    }
                }
            }

            if (currSelected.getType() == SelectedItem.Type.PARTICIPANT) {
                for (Participant participants: participants) {
                    if (currSelected.checkIDs(participants)) {
                        selectedParticipantsToDisplay.add(participants);
                    }
                }
            }

        }

        // Selected clients are shown in age order whatever their order in the JSON; participants
        // follow them in stored order.
        ClientUtil.sortClientsByAge(selectedClientsToSort);

        for (int i = 0; i < selectedClientsToSort.size(); i++) {
            Client client = selectedClientsToSort.get(i);

            if (showAge) {
                builder.append(ClientUtil.getClientNameAge(context, client));
            } else {
                builder.append(client.getName());
            }

            // A comma also follows the last client when participants come next. Example: two
            // clients and one participant give "A, B, P", while a single client alone gives "A".
            if (i < selectedClientsToSort.size()-1 || selectedParticipantsToDisplay.size() > 0) {
                builder.append(", ");
            }
        }

        for (int i = 0; i < selectedParticipantsToDisplay.size(); i++) {
            Participant participant = selectedParticipantsToDisplay.get(i);
            builder.append(participant.getName());

            if (i < selectedParticipantsToDisplay.size()-1) {
                builder.append(", ");
            }

        }


        getEditText().setText(builder);
    }

    @Override
    public String getValue() {
        if (selectedClients.size() > 0) {
            // Serialises the whole selection, including items that matched no known person.
            return new Gson().toJson(selectedClients);
        }

        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on a successful result whose request code equals this widget's position.
        if (resultCode == Activity.RESULT_OK && requestCode == getPosition()) {
            selectedClients.clear();
            // The order of the new selection follows HashMap iteration order, not the order in
            // which people were checked.
            HashMap<SelectedItem, Boolean> selected = (HashMap<SelectedItem, Boolean>)intent.getSerializableExtra("checked");
            Set<Map.Entry<SelectedItem, Boolean>> keySet = selected.entrySet();
            for (Map.Entry<SelectedItem,Boolean> entry: keySet) {
                if (entry.getValue()) {
                    selectedClients.add(entry.getKey());
                }
            }
            // Rebuilds the display text from the new selection, then validates with errors shown.
            setValue(getValue());
            isFieldValid(true);
        }
    }

    @Override
    public void setPauseTimer(boolean pauseTimer) {
        // Only stored.
        this.pauseTimer = pauseTimer;
    }
}
