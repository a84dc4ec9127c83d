/*
 * Shows a list of Contact items as rows with a title and an optional subtitle, and forwards row
 * clicks to the contact. Each view holder hides the row image, binds label and subtitle, and on
 * click looks up its current position and calls that contact's onClick when the shared
 * ClickChecker allows it.
 */
package com.lanbedex.dm.framework.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.ui.ClickChecker;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    /**
     * One checker serves every row, so its canClickCheck result gates clicks across the whole
     * list, not per row.
     */
    private final ClickChecker clickChecker = new ClickChecker();
    private final List<Contact> contacts;

    /**
     * Keeps the caller's list as is; changes to it show only after the caller notifies the
     * adapter.
     */
    ContactsAdapter(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @NonNull
    @Override
    public ContactsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottomsheet_list_entry, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsAdapter.ViewHolder holder, int position) {
        holder.bind(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView subtitleView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.bottomsheet_list_title);
            subtitleView = view.findViewById(R.id.bottomsheet_list_subtitle);
            // Contact entries show no image.
            view.findViewById(R.id.bottomsheet_list_image).setVisibility(View.GONE);
            view.setClickable(true);
            view.setOnClickListener((View v) -> {
                // Reads the position at click time, not bind time; NO_POSITION, as during removal,
                // skips the click.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && clickChecker.canClickCheck()) {
                    contacts.get(position).onClick(v);
                }
            });
        }

        void bind(Contact contact) {
            title.setText(contact.getLabel());
            String subtitle = contact.getSubtitle();

            // A null or empty subtitle hides the view, and a real one makes it visible again,
            // which matters when a recycled holder previously hid it.
            if (StringUtil.isNullOrEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
