/*
 * Gives SortedDetailAdapter a SortedList that orders addresses by localised type, then by address
 * text. Both comparisons ignore case and put missing text first. Rows are matched by internal ID,
 * and because contents never count as the same, a matched address is reported as changed and
 * rebound. Each view holder hides the unused parts of the shared row layout and sets or clears the
 * map click on every bind.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.databinding.RowListBinding;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.listeners.MapClickListener;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * The addresses of a person or client, ordered by address type: each row shows the type and the
 * address, and an address with coordinates opens on the map when tapped.
 */
public class AddressTabAdapter extends SortedDetailAdapter<Address> {

    public AddressTabAdapter(List<Address> addresses) {
        super(addresses);
    }

    @Override
    protected SortedList<Address> createSortedList() {
        return new SortedList<>(Address.class, new DMSortListCallback<Address>(this) {
            @Override
            public int compare(Address address1, Address address2) {
                // Rows without a type come first; equal types keep the address text order.
                int byType = compareText(address1.getLocalisedAddressType(), address2.getLocalisedAddressType());
                // Example: ("home", "b street") and ("Home", "A road") tie on type, so "A road"
                // sorts first; a null type against "Work" gives -1, so the untyped address comes
                // first.
                return byType != 0 ? byType : compareText(address1.getAddress(), address2.getAddress());
            }

            @Override
            public boolean areItemsTheSame(Address item1, Address item2) {
                // SortedList uses this to recognise an address it already holds, by internal ID
                // alone.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(Address oldItem, Address newItem) {
                // False makes SortedList treat every matched address as changed, so its row is
                // redrawn.
                return false;
            }
        });
    }

    private static int compareText(String text1, String text2) {
        if (text1 == null) {
            return text2 == null ? 0 : -1;
        }
        // Case is ignored, so "HOME" and "home" compare equal.
        return text2 == null ? 1 : text1.compareToIgnoreCase(text2);
    }

    @NonNull
    @Override
    public DetailItemViewHolder<Address> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored: every row uses the same layout, inflated without attaching so
        // RecyclerView can add it.
        return new AddressViewHolder(RowListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private static class AddressViewHolder extends DetailItemViewHolder<Address> {
        private final RowListBinding binding;

        AddressViewHolder(RowListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only the heading and body of the generic row are used.
            binding.rowListAvatars.setVisibility(View.GONE);
            binding.rowListDownload.setVisibility(View.GONE);
            binding.rowListExtra.setVisibility(View.GONE);
            binding.rowListIcon.setVisibility(View.GONE);
            binding.rowListLargeLeadingIcon.setVisibility(View.GONE);
            binding.rowListLeadingIcon.setVisibility(View.GONE);
            binding.rowListOverflow.setVisibility(View.GONE);
            binding.rowListSubtitle.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Address address, int position) {
            Context context = itemView.getContext();
            String type = address.getLocalisedAddressType();
            binding.rowListHeading.setText(type);
            // A null or empty type hides the heading, so it takes no space.
            binding.rowListHeading.setVisibility(StringUtil.isNullOrEmpty(type) ? View.GONE : View.VISIBLE);
            binding.rowListBody.setText(address.getAddress());
            if (address.getLocation().hasValidCoordinates()) {
                binding.rowListRoot.setOnClickListener(new MapClickListener(context, address.getLocation()));
            } else {
                // Cleared because holders are reused; otherwise a row without coordinates would
                // keep the listener of an address bound earlier.
                binding.rowListRoot.setOnClickListener(null);
            }
        }
    }
}
