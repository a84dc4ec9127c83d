/*
 * Backs a spinner of clients with two extra rows. Position 0 shows the initial prompt text and the
 * last position shows a clear-answer row, so client i sits at position i + 1. The remove row
 * appears only after setRemoveVisible(true), part of SelectionHandler.Removable; until then, a
 * one-pixel GONE view is returned in its place. getView and getDropDownView share getBaseView and
 * differ only in padding. getClientIDForPosition and getClientPosition convert between spinner
 * positions and client internal IDs.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.SelectionHandler;

import java.util.List;

public class SelectClientAdapter extends BaseAdapter implements SelectionHandler.Removable {

    private final Context context;
    private final List<Client> clients;
    private final String initialText;
    private final String removeText;

    /**
     * Taken from a throwaway EditText so that the prompt row uses the theme's hint text colours.
     */
    private final ColorStateList hintTextColors;

    private final int enabledColor;
    private final int defaultPadding;
    private boolean removeableVisible;

    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;

    public SelectClientAdapter(Context context, List<Client> clients, String initialText) {
        this.context = context;
        this.clients = clients;
        this.initialText = initialText;

        this.initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());

        EditText editText = new EditText(context);
        hintTextColors = editText.getHintTextColors();
        enabledColor = ContextCompat.getColor(context, R.color.list_primary_text);
        defaultPadding = context.getResources().getDimensionPixelSize(R.dimen.dynamic_layout_spinner_padding);
        removeText = context.getString(R.string.clear_answer);
    }

    @Override
    public int getCount() {
        // Adds the prompt row at 0 and the remove row at the end. For example, 3 clients give
        // positions 0 to 4.
        return clients.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes the client list directly, not by spinner position. Callers in this class pass
     * position minus one.
     */
    @Override
    public Client getItem(int position) {
        return clients.get(position);
    }

    /**
     * Position 0, the prompt, or anything lower gives an empty string. Otherwise position p maps
     * to client p − 1, so position 1 returns the first client's internal ID as a decimal string.
     */
    public String getClientIDForPosition(int position) {
        if (position <= 0) {
            return "";
        }

        return String.valueOf(getItem(position - 1).getInternalID());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View baseView = getBaseView(position, convertView, parent);
        baseView.setPaddingRelative(0, 0, 0, 0);

        return baseView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View baseView = getBaseView(position, convertView, parent);
        baseView.setPaddingRelative(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        return baseView;
    }

    private View getBaseView(int position, View convertView, ViewGroup parent) {
        boolean isFirst = position == 0;
        boolean isLast = position == getCount() - 1;

        // While removal is hidden, the last position still has to return a view, so a new
        // one-pixel GONE view stands in for it.
        if (isLast && !removeableVisible) {
            //The 'remove' view must not be visible
            TextView invisibleView = new TextView(context);

            invisibleView.setHeight(1);
            invisibleView.setVisibility(View.GONE);

            return invisibleView;
        }

        // Prompt and remove rows are inflated fresh on every call and carry no tag. This is why a
        // recycled view is reused as a client row only when it has a tag.
        if (isFirst || isLast) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_spinner_item, parent, false);
            view.setText(isFirst ? initialText : removeText);

            if (isLast) {
                view.setTextColor(0xFF936931);
            } else {
                view.setTextColor(hintTextColors);
            }

            return view;
        }

        ViewHolder viewHolder;

        // A convertView may be one of the untagged special rows. Only a tagged view holds a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_select_client, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.bindData(getItem(position - 1));

        return convertView;
    }

    @Override
    public void setRemoveVisible(boolean isVisible) {
        this.removeableVisible = isVisible;
    }

    @Override
    public boolean isEnabled(int position) {
        // Keeps the prompt at position 0 from being selectable.
        return position != 0 && super.isEnabled(position);
    }

    /**
     * Returns the spinner position (list index + 1) of the client whose internal ID matches. It
     * returns -1 when nothing matches or the ID is null, empty or "[]". With several matches, the
     * last one wins. For example, ID "42" matching the client at index 2 gives 3.
     */
    public int getClientPosition(String clientID) {
        int clientPosition = -1;

        for (int i = 0, j = clients.size(); i < j; i++) {
            Client client = clients.get(i);
            if (clientID != null && !clientID.equals("") && !clientID.equals("[]") && client.getInternalID() == Long.parseLong(clientID)) {
                clientPosition = i;
            }
        }

        return clientPosition > -1 ? clientPosition + 1 : clientPosition;
    }

    private class ViewHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;

        private ViewHolder(View view) {
            this.avatarView = view.findViewById(R.id.row_select_client_image);
            this.nameView = view.findViewById(R.id.row_select_client_name);

            // The name view is disabled, and bindData sets its text colour explicitly to the list
            // primary colour.
            nameView.setEnabled(false);
        }

        public void bindData(Client client) {
            nameView.setText(ClientUtil.getClientNameAge(context, client));

            // Uses the unknown colour unless the gender type is female or male. Colours are looked
            // up on each bind.
            int backgroundColor = ContextCompat.getColor(context, R.color.allegation_unknown);
            Client.GENDER_TYPE gender_type = client.getGenderType();

            if (Client.GENDER_TYPE.FEMALE.equals(gender_type)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_female);
            } else if (Client.GENDER_TYPE.MALE.equals(gender_type)) {
                backgroundColor = ContextCompat.getColor(context, R.color.allegation_male);
            }

            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, client.getFirstName(), client.getLastName()), backgroundColor);
            new BaseImageUtil().getPhotoThumbnail(context, client, avatarView, false, initialsDrawable);

            avatarView.setVisibility(View.VISIBLE);
            nameView.setTextColor(enabledColor);
        }
    }
}
