/*
 * Shows a RecyclerView list of addresses where each row has a display name, an optional address
 * type, the address text and a photo thumbnail, and tapping a row passes that row's Address to the
 * caller's listener. The caller builds the AddressItem rows and passes the list in. The adapter
 * keeps that same list object. The three tile colors and the initials builder are resolved once in
 * the constructor and reused by every bind. updateItem swaps a refreshed ImageRelatable into the
 * matching rows, and bindTo reads it on the next bind.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.ui.TextShapeDrawable;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Objects;

import java.util.List;

public class VisitAddressSelectAdapter extends RecyclerView.Adapter<VisitAddressSelectAdapter.ClientMultiSelectViewHolder> {

    private final Context context;
    private final List<AddressItem> addressItems;
    /**
     * Built once from the resources and reused for every row's round initials tile.
     */
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    /**
     * Used as the tile color whenever getGenderType does not return MALE or FEMALE.
     */
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;
    private final OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(Address address);
    }

    /**
     * The list is held by reference, so the caller must tell the adapter about any later change to
     * it, or getItemCount and the binds will disagree with what is shown.
     */
    public VisitAddressSelectAdapter(Context context, List<AddressItem> addressItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.addressItems = addressItems;
        this.initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        this.unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        this.femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        this.maleColor = ContextCompat.getColor(context, R.color.allegation_male);
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ClientMultiSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row's XML layout params be applied.
        View itemView = inflater.inflate(R.layout.row_client_address_select, parent, false);
        return new ClientMultiSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientMultiSelectViewHolder holder, int position) {
        AddressItem attachClientItem = addressItems.get(position);
        holder.bindTo(attachClientItem);
    }

    @Override
    public int getItemCount() {
        return addressItems.size();
    }

    class ClientMultiSelectViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView nameView;
        private final TextView typeView;
        private final TextView addressView;

        ClientMultiSelectViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_client_address_select_image);
            nameView = itemView.findViewById(R.id.row_client_address_select_name);
            typeView = itemView.findViewById(R.id.row_client_address_select_type);
            addressView = itemView.findViewById(R.id.row_client_address_select_address);

            // The listener is set once per holder, and the position is read at click time because
            // the holder is reused for different rows.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION means the row is no longer bound to an adapter position, for example
                // after a removal that has not been laid out yet. The click is dropped rather than
                // indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Address address = addressItems.get(position).getAddress();
                onItemClickListener.onClick(address);
            });
        }

        void bindTo(AddressItem item) {
            nameView.setText(item.getDisplayText());

            String addressType = item.getAddress().getLocalisedAddressType();
            // GONE, not INVISIBLE, so a row without a type takes no space where the type would be.
            if (StringUtil.isNullOrEmpty(addressType)) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(addressType);
            }

            addressView.setText(item.getAddress().getAddress());

            // The item's own drawable is shown at once. BaseImageUtil is then given the relatable,
            // the same image view and the initials tile, which may be null.
            imageView.setImageDrawable(item.getDrawable());

            // For example, a gender of "SX2" maps to FEMALE and gives femaleColor, while null or
            // "X" stays unknownColor.
            int tileColor = unknownColor;
            AddressItem.GENDER_TYPE gender = item.getGenderType();
            if (AddressItem.GENDER_TYPE.FEMALE.equals(gender)) {
                tileColor = femaleColor;
            } else if (AddressItem.GENDER_TYPE.MALE.equals(gender)) {
                tileColor = maleColor;
            }

            TextShapeDrawable drawable = null;
            String firstName = item.getFirstName();
            String lastName = item.getLastName();
            // The tile is built only when a first name is present, and the last name is passed as
            // is even when null or empty. With no first name the drawable stays null.
            if (!StringUtil.isNullOrEmpty(firstName)) {
                drawable = initialsDrawableBuilder.buildRound(
                        StringUtil.getInitials(context, firstName, lastName),
                        tileColor
                );
            }

            // A fresh BaseImageUtil is created on every bind.
            BaseImageUtil baseImageUtil = new BaseImageUtil();
            baseImageUtil.getPhotoThumbnail(context, item.getImageRelatable(), imageView, false, drawable);

        }

    }


    /**
     * Mutable row model filled through setters. The gender stays as the raw string, and
     * getGenderType maps it to an enum when needed.
     */
    public static class AddressItem {

        private Address address;
        private String displayText;
        private Drawable drawable;
        private ImageRelatable imageRelatable;
        private String gender;
        private String firstName;
        private String lastName;

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public ImageRelatable getImageRelatable() {
            return imageRelatable;
        }

        public void setImageRelatable(ImageRelatable imageRelatable) {
            this.imageRelatable = imageRelatable;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public enum GENDER_TYPE {
            MALE,
            FEMALE,
            UNKNOWN }

        /**
         * The match ignores case. "m", "M" or "sx1" give MALE, and "f" or "SX2" give FEMALE. Null,
         * empty or any other value gives UNKNOWN.
         */
        public GENDER_TYPE getGenderType() {
            GENDER_TYPE type = GENDER_TYPE.UNKNOWN;
            if (this.gender != null) {
                if ("M".equalsIgnoreCase(this.gender) || "SX1".equalsIgnoreCase(this.gender)) {
                    type = GENDER_TYPE.MALE;
                } else if ("F".equalsIgnoreCase(this.gender) || "SX2".equalsIgnoreCase(this.gender)) {
                    type = GENDER_TYPE.FEMALE;
                }
            }

            return type;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

    }


    /**
     * Updates an individual item based on the supplied image relatable supplied
     *
     * @param updatedRelatable - The updated item
     */
    public void updateItem(ImageRelatable updatedRelatable) {
        // Any item whose relatable has the same SORID needs updating
        if (updatedRelatable != null) {
            // Objects.equals is used, so a null SORID on both sides also counts as a match.
            final String updatedSORID = updatedRelatable.getSORID();

            // Every matching row is updated, not just the first, and rows with no relatable are
            // skipped. No notify call is made here, so rows already on screen change only when
            // they are bound again.
            for (int i = 0; i < addressItems.size(); i++) {
                final AddressItem item = addressItems.get(i);

                final ImageRelatable existingRelatable = item.getImageRelatable();
                if (existingRelatable != null
                        && Objects.equals(existingRelatable.getSORID(), updatedSORID)) {
                    // Replace the instance so the updated relatable is used when the item is bound
                    item.setImageRelatable(updatedRelatable);
                }
            }
        }
    }

}
