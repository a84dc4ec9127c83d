/*
 * Shows a checkable list of SelectablePerson rows and records each check or uncheck in a
 * caller-supplied map keyed by SelectedItem, which the caller reads back through getSelectedItems.
 * The person list and the map are held by reference, not copied, so changes made here are visible
 * to the caller. Each row's name text depends on the showAges and showYears flags. Its avatar is a
 * gender-coloured initials circle, and only Client rows go on to load a photo thumbnail. A tap
 * anywhere on a row is routed to its checkbox, so one listener handles both.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientMultiSelectAdapter extends RecyclerView.Adapter<ClientMultiSelectAdapter.ClientMultiSelectViewHolder> {
    private final boolean showAges;
    private final boolean showYears;

    private final Context context;
    private final List<SelectablePerson> selectablePersons;
    /**
     * Selection state per person; a missing key reads as unchecked.
     */
    private final HashMap<SelectedItem, Boolean> selectedItems;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;

    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;

    private final String nameAgeTemplate;
    private final String nameNoAgeTemplate;

    public ClientMultiSelectAdapter(Context context, List<SelectablePerson> selectablePersons, HashMap<SelectedItem, Boolean> selectedItems, boolean showAges, boolean showYears) {
        this.context = context;
        this.selectablePersons = selectablePersons;
        this.selectedItems = selectedItems;
        this.showAges = showAges;
        this.showYears = showYears;
        Resources res = context.getResources();
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(res);

        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);

        nameAgeTemplate = context.getString(R.string.client_name_age);
        nameNoAgeTemplate = context.getString(R.string.client_name_no_age);
    }

    @Override
    public ClientMultiSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.row_client_multi_select, parent, false);
        return new ClientMultiSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientMultiSelectViewHolder holder, int position) {
        SelectablePerson person = selectablePersons.get(position);
        holder.bindTo(person);
    }

    @Override
    public int getItemCount() {
        return selectablePersons.size();
    }

    public HashMap<SelectedItem, Boolean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces every list entry that equals the given person by SelectablePerson's equals. Nothing
     * is redrawn here, so visible rows show the new data only once they are rebound.
     */
    public void updateClient(SelectablePerson client) {
        for (int i = 0; i < selectablePersons.size(); i++) {
            SelectablePerson client1 = selectablePersons.get(i);
            if (client1.equals(client)) {
                selectablePersons.set(i, client);
            }
        }
    }

    /**
     * Only keys already in the map are set to true; a person with no entry stays unchecked.
     * Overwriting the values of existing keys while iterating does not change the map's structure,
     * so the loop is allowed. notifyDataSetChanged then rebinds every row so the checkboxes match
     * the map.
     */
    public void selectAll() {
        for (Map.Entry<SelectedItem, Boolean> item : selectedItems.entrySet()) {
            selectedItems.put(item.getKey(), true);
        }
        notifyDataSetChanged();
    }

    public class ClientMultiSelectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView roleView;
        private final CheckBox checkBox;

        public ClientMultiSelectViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_client_multi_select_image);
            nameView = itemView.findViewById(R.id.row_client_multi_select_name);
            roleView = itemView.findViewById(R.id.row_client_multi_select_role);
            checkBox = itemView.findViewById(R.id.row_client_multi_select_checkbox);

            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // The position is read at change time rather than captured, because the holder is
                // reused for other rows. NO_POSITION means the holder has no current adapter
                // position, so the change is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SelectablePerson person = selectablePersons.get(position);
                SelectedItem.Type type = person instanceof Client ? SelectedItem.Type.CLIENT : SelectedItem.Type.PARTICIPANT;
                // The key is rebuilt from the person's internal ID, SOR ID and type, so it matches
                // the key bindTo looks up for the same person.
                SelectedItem item = new SelectedItem(person.getInternalID(), person.getSORID(), type);
                selectedItems.put(item, isChecked);
            });

            // performClick toggles the checkbox and fires the listener above, so row taps and
            // checkbox taps update the map the same way.
            itemView.setOnClickListener((View v) -> checkBox.performClick());
        }

        public void bindTo(SelectablePerson person) {
            if (showAges) {
                int age = person.getAge();
                String dateOfBirth = person.getDateOfBirth();
                // an age of -1 means the age is unknown
                if (age != -1 && dateOfBirth != null) {
                    // When the age is known and a date of birth is present, ClientUtil.getNameAge
                    // builds the text and showYears is passed through. Otherwise the no-age
                    // template is filled with just the name.
                    nameView.setText(ClientUtil.getNameAge(context, person.getName(), age, dateOfBirth, true, showYears));
                } else {
                    nameView.setText(String.format(nameNoAgeTemplate, person.getName()));
                }
            } else {
                nameView.setText(person.getName());
            }
            roleView.setText(person.getLocalisedRole());
            boolean isClient = person instanceof Client;
            SelectedItem.Type type = isClient ? SelectedItem.Type.CLIENT : SelectedItem.Type.PARTICIPANT;
            SelectedItem item = new SelectedItem(person.getInternalID(), person.getSORID(), type);
            // Boolean.TRUE.equals treats a missing or false entry as unchecked. setChecked may
            // fire the listener, which writes back the value just read, so binding does not flip a
            // row's selection.
            checkBox.setChecked(Boolean.TRUE.equals(selectedItems.get(item)));

            // The avatar colour starts as the unknown colour and changes only for the FEMALE or
            // MALE gender types.
            int contients = unknownColor;
            Client.GENDER_TYPE type1 = person.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(type1)) {
                contients = femaleColor;
            } else if (Client.GENDER_TYPE.MALE.equals(type1)) {
                contients = maleColor;
            }
            String firstName = person.getFirstName();
            String lastName = person.getLastName();
            String initials = StringUtil.getInitials(context, firstName, lastName);
            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(initials, contients);
            // The cast relies on Client implementing ImageRelatable. Non-client participants get
            // only the initials circle.
            if (isClient) {
                ImageRelatable client = (ImageRelatable) person;
                new BaseImageUtil().getPhotoThumbnail(context, client, imageView, false, initialsDrawable);
            } else {
                imageView.setImageDrawable(initialsDrawable);
            }
        }
    }
}
