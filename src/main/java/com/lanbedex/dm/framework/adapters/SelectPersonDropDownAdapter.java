/*
 * Backs a person-picking spinner whose rows are a disabled header at position 0, one row per
 * person at positions 1 to n, and a trailing clear-answer row at n+1. That last row collapses to a
 * hidden one-pixel view until setRemoveVisible(true) is called. getView and getDropDownView both
 * build their rows in getBaseView and differ only in padding. getPersonPosition reads a JSON list
 * of SelectedItem and turns its first entry into an adapter position, so a stored answer can be
 * shown again as the spinner selection.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.ui.CircleImageView;
import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.SelectionHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectPersonDropDownAdapter extends BaseAdapter implements SelectionHandler.Removable {

    private final Context context;
    private final List<SelectablePerson> people;
    private final String initialText;
    /**
     * Built once from resources and reused by every ViewHolder to draw round initials avatars.
     */
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    /**
     * Read from a throwaway EditText so the header text uses the theme's hint colors.
     */
    private final ColorStateList hintTextColors;
    private final int enabledColor;
    private final int defaultPadding;
    private final String removeText;
    private final boolean showYears;

    /**
     * Starts false, so the clear-answer row stays hidden until the selection handler turns it on.
     */
    private boolean removeableVisible;

    public SelectPersonDropDownAdapter(Context context, List<SelectablePerson> people, String initialText, boolean showYears) {
        this.context = context;
        this.people = people;
        this.initialText = initialText;

        Resources resources = context.getResources();
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(resources);
        hintTextColors = new EditText(context).getHintTextColors();
        enabledColor = ContextCompat.getColor(context, R.color.list_primary_text);
        defaultPadding = resources.getDimensionPixelSize(R.dimen.dynamic_layout_spinner_padding);
        removeText = context.getString(R.string.clear_answer);
        this.showYears = showYears;
    }

    @Override
    public int getCount() {
        // Adds the header and the clear-answer row, so three people give five rows.
        return people.size() + 2;
    }

    @Override
    public SelectablePerson getItem(int i) {
        // Indexes people directly, with no header offset, so a caller holding an adapter position
        // must subtract one first; getBaseView does this with i - 1.
        return people.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = getBaseView(i, view, viewGroup);

        // remove padding in header
        view.setPaddingRelative(0, 0, 0, 0);

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        view = getBaseView(i, view, viewGroup);

        // apply default padding in drop down
        view.setPaddingRelative(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        return view;
    }

    private View getBaseView(int i, View view, ViewGroup viewGroup) {
        boolean firstItem = i == 0;
        boolean lastItem = i == getCount() - 1;

        // The hidden clear-answer row is a new TextView on every call, with height 1 and GONE, so
        // it takes no space in the list.
        if(lastItem && !removeableVisible) {
            TextView convertView = new TextView(context);
            convertView.setHeight(1);
            convertView.setVisibility(View.GONE);
            return convertView;
        } else if(!firstItem && !lastItem) {
            ViewHolder viewHolder;
            View convertView;
            // Header and clear-answer rows carry no tag, so a recycled view of that kind fails
            // this check and a fresh person row is inflated instead of being cast wrongly.
            if (view == null || view.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_client, viewGroup, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                convertView = view;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Person rows start at position 1, so position 3 binds people.get(2).
            viewHolder.bindData(getItem(i - 1));
            return convertView;
        } else {
            // Header and clear-answer rows are inflated fresh each time and never recycled.
            TextView convertView = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_spinner_item, viewGroup, false);
            convertView.setText(firstItem? initialText : removeText);
            if(lastItem) {
                // The clear-answer row uses a fixed color literal, while the header uses the hint
                // colors.
                convertView.setTextColor(0xFF936931);
            } else {
                convertView.setTextColor(hintTextColors);
            }
            return convertView;
        }
    }

    @Override
    public void setRemoveVisible(boolean visible) {
        removeableVisible = visible;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is disabled, so the header prompt can't be picked as an answer.
        return position != 0 && super.isEnabled(position);
    }

    /**
     * Returns -1 when the list is empty, the string is null or empty, the JSON yields no items, or
     * no person matches.
     */
    public int getPersonPosition(String selectionIds) {
        int listSize = people.size();
        if(listSize == 0 || StringUtil.isNullOrEmpty(selectionIds)) {
            return -1;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<SelectedItem>>(){}.getType();
        List<SelectedItem> selectedItems = gson.fromJson(selectionIds, listType);
        if(selectedItems == null || selectedItems.isEmpty()) {
            return -1;
        }

        // Only the first stored item is matched, because this spinner holds a single selection.
        SelectedItem selectedItem = selectedItems.get(0);
        boolean isParticipant = selectedItem.getType() == SelectedItem.Type.PARTICIPANT;

        int selectedIndex = -1;
        // The loop doesn't stop at a match, so the last matching person wins.
        for(int i = 0; i < listSize; i++) {
            SelectablePerson selectable = people.get(i);
            // The type test runs before the cast, so only a Participant or Client is cast to
            // Uploadable and passed to checkIDs. For example, a match at people index 2 ends up
            // returned as position 3.
            if(((isParticipant && selectable instanceof Participant) || (!isParticipant && selectable instanceof Client)) && selectedItem.checkIDs((Uploadable) selectable)) {
                selectedIndex = i;
            }
        }

        if(selectedIndex > -1) {
            selectedIndex += 1; //accommodate offset due to header item
        }

        return selectedIndex;
    }

    private class ViewHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;

        private ViewHolder(View itemView) {
            avatarView = itemView.findViewById(R.id.row_select_client_image);
            nameView = itemView.findViewById(R.id.row_select_client_name);
            // The name view is disabled here, and bindData later sets its text color to
            // enabledColor explicitly.
            nameView.setEnabled(false);
        }

        public void bindData(SelectablePerson person) {
            boolean isClient = person instanceof Client;
            if(isClient) {
                nameView.setText(ClientUtil.getClientNameAge(context, ((Client) person), true, showYears));
            } else if(person instanceof Participant) {
                nameView.setText(person.getName());
            }

            // Stays at the unknown color unless the gender type is FEMALE or MALE.
            int backgroundColor = ContextCompat.getColor(context, R.color.allegation_unknown);
            Client.GENDER_TYPE genderType = person.getGenderType();
            if(Client.GENDER_TYPE.FEMALE.equals(genderType)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_female);
            } else if(Client.GENDER_TYPE.MALE.equals(genderType)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_male);
            }

            String initials = StringUtil.getInitials(context, person.getFirstName(), person.getLastName());
            TextShapeDrawable clientInitials = initialsDrawableBuilder.buildRound(initials, backgroundColor);

            // Clients get a photo thumbnail with the initials drawable passed in as well;
            // participants always show the initials drawable.
            if(isClient) {
                BaseImageUtil imageUtil = new BaseImageUtil();
                imageUtil.getPhotoThumbnail(context, (ImageRelatable) person, avatarView, false, clientInitials);
            } else {
                avatarView.setImageDrawable(clientInitials);
            }
            avatarView.setVisibility(View.VISIBLE);

            nameView.setTextColor(enabledColor);
        }
    }
}
