/*
 * Shows a tab of ClientLink rows kept sorted by the age of each link's cached client, with rows
 * matched by internal ID. The constructor flags fix the layout, photo display and role line for
 * every row. The age-with-year setting is read from preferences once, at construction. Tapping a
 * row passes its ClientLink to the listener set through setListener, if there is one.
 * updateItem(Client) finds the row whose client has the same internal ID and passes that link to
 * updateItem(ClientLink).
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public class ClientTabAdapter extends SortedDetailAdapter<ClientLink> {
    private final LanbedexSharedPreferences sharedPreferences;
    private final LayoutInflater inflater;

    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;

    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;
    /**
     * Not final: it may be set or cleared after construction and is read at click time, so with a
     * null listener taps do nothing.
     */
    private ClientLinkClickListener listener;
    private final boolean showRole;
    private final boolean showPhotos;
    private final boolean showAge;

    public ClientTabAdapter(Context c, List<ClientLink> items, LanbedexSharedPreferences sharedPreferences, boolean showRole, boolean showPhotos) {
        super(items);
        this.sharedPreferences = sharedPreferences;
        this.showRole = showRole;
        Resources res = c.getResources();
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(res);

        this.inflater = LayoutInflater.from(c);

        unknownColor = ContextCompat.getColor(c, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(c, R.color.allegation_female);
        maleColor = ContextCompat.getColor(c, R.color.allegation_male);

        this.showPhotos = showPhotos;

        // Read only once, so a later change to the preference does not reach rows bound by this
        // adapter.
        showAge = sharedPreferences.isDisplayYearInClientAgeEnabled();
    }

    @Override
    protected SortedList<ClientLink> createSortedList() {
        return new SortedList<>(ClientLink.class, new DMSortListCallback<ClientLink>(this) {
            @Override
            public int compare(ClientLink item1, ClientLink item2) {
                // Sorting compares the links' cached clients with ClientUtil.compareByAge rather
                // than calling getClient.
                return ClientUtil.compareByAge(item1.getCachedClient(), item2.getCachedClient());
            }

            @Override
            public boolean areItemsTheSame(ClientLink item1, ClientLink item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(ClientLink oldItem, ClientLink newItem) {
                // Always false, so any update to an item with the same internal ID counts as
                // changed and its row is rebound.
                return false;
            }
        });
    }

    @Override
    public ClientTabAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // showRole picks the role layout. bindData fills the role line only when the inflated
        // layout has a role view.
        @LayoutRes int layout = showRole ? R.layout.row_client_role_tab : R.layout.row_client_tab;
        View clientView = inflater.inflate(layout, parent, false);
        return new ClientViewHolder(clientView, showPhotos);
    }

    public void setListener(ClientLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the link's localised roles, or sets the view to GONE when that text is null or empty
     * so it takes no space.
     */
    private void addSecondLine(TextView textView, ClientLink clientLink) {
        String listEntry = clientLink.getLocalisedRoles();
        textView.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(listEntry)) {
            textView.setText(listEntry);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public class ClientViewHolder extends DetailItemViewHolder<ClientLink> {
        private final Context context;
        private final ImageView imageView;
        private final ImageView cautionView;
        private final TextView nameView;
        private final TextView roleView;
        private final boolean showPhoto;

        ClientViewHolder(View itemView, boolean showPhoto) {
            super(itemView);
            context = itemView.getContext();
            this.showPhoto = showPhoto;
            imageView = itemView.findViewById(R.id.row_client_image);
            cautionView = itemView.findViewById(R.id.row_client_cautions);
            nameView = itemView.findViewById(R.id.row_client_name);
            roleView = itemView.findViewById(R.id.row_client_role);

            View.OnClickListener onClickListener = (View v) -> {
                // The position is read at click time because holders are reused, and a tap on a
                // holder with no adapter position is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ClientLink clientLink = getItem(position);
                if (listener != null) {
                    listener.onClientLinkClick(clientLink);
                }
            };

            // Visibility is set once here because showPhoto is fixed for the holder's lifetime.
            // bindData likewise skips the photo and caution work when it is false.
            if (showPhoto) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(onClickListener);
        }

        @Override
        public void bindData(ClientLink clientLink, int position) {
            Client client = clientLink.getClient();

            if (showPhoto) {
                int colour = unknownColor;

                Client.GENDER_TYPE type = client.getGenderType();
                String specialCautions = client.getSpecialCautions();
                // With no special cautions the icon is hidden and excluded from accessibility.
                // Otherwise it is shown with a spoken content description.
                if (StringUtil.isNullOrEmpty(specialCautions)) {
                    cautionView.setVisibility(View.GONE);
                    cautionView.setContentDescription(null);
                    cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    cautionView.setVisibility(View.VISIBLE);
                    cautionView.setContentDescription(context.getString(R.string.special_caution_content_description));
                    cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }

                if (Client.GENDER_TYPE.FEMALE.equals(type)) {
                    colour = femaleColor;
                } else if (Client.GENDER_TYPE.MALE.equals(type)) {
                    colour = maleColor;
                }

                String initials = StringUtil.getInitials(context, client.getFirstName(), client.getLastName());
                TextShapeDrawable drawable = initialsDrawableBuilder.buildRound(initials, colour);
                new BaseImageUtil().getPhotoThumbnail(context, client, imageView, false, drawable);
            }

            // showAge carries the display-year preference into getClientFullNameAge.
            nameView.setText(ClientUtil.getClientFullNameAge(context, client, true, showAge));

            // findViewById may have returned null for the role view, so the second line is set
            // only when the view exists.
            if (this.roleView != null){
                addSecondLine(roleView, clientLink);
            }
        }
    }

    public interface ClientLinkClickListener {
        void onClientLinkClick(ClientLink clientLink);
    }

    /**
     * Scans the rows in sorted order and stops at the first link whose client has the same
     * internal ID as the given client. It calls updateItem on that link and returns true, or
     * returns false if no row matches. Each link's client is read inside Transaction.get.
     */
    public boolean updateItem(Client client) {
        for (int i = 0; i < getItemCount(); i++) {
            ClientLink clientLink = getItem(i);
            Client clientToUpdate = Transaction.get(new Transaction.Getter<Client>() {
                @Override
                public Client get() throws Exception {
                    return clientLink.getClient();
                }
            });

            if (client.getInternalID() == clientToUpdate.getInternalID()) {
                updateItem(clientLink);
                return true;
            }
        }

        return false;
    }
}
