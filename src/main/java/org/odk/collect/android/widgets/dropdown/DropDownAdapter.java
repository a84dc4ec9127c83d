/*
 * Fills a RecyclerView with dropdown rows, each showing an item's display text and using it as the
 * row's content description. The clear-answer row gets a fixed color and is never marked selected,
 * while a choice row is marked selected when its key equals the ID given at construction. Clicks
 * go to the listener with the item at the row's current position, and list diffing matches items
 * through isTheSameAs.
 */
package org.odk.collect.android.widgets.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.odk.collect.android.R;

public class DropDownAdapter extends ListAdapter<DropDownItem, DropDownAdapter.DropDownViewHolder> {

    private static final int BROWN = 0xFF936931;

    private final DropDownItemClickListener clickListener;
    /**
     * Fixed at construction, so the highlighted row reflects the key passed in and does not move
     * when a row is clicked in this adapter.
     */
    private final String selectedID;
    private final int skyBlue;

    public DropDownAdapter(Context context, DropDownItemClickListener clickListener, String selectedID) {
        super(new DiffUtil.ItemCallback<DropDownItem>() {
            @Override
            public boolean areItemsTheSame(DropDownItem oldItem, DropDownItem newItem) {
                return oldItem.isTheSameAs(newItem);
            }

            @Override
            public boolean areContentsTheSame(DropDownItem oldItem, DropDownItem newItem) {
                return false;
            }
        });

        this.clickListener = clickListener;
        this.selectedID = selectedID;

        // A color resolved once from the primary text resource, applied to every choice row in
        // bind.
        skyBlue = ContextCompat.getColor(context, R.color.primary_text);
    }

    @NonNull
    @Override
    public DropDownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dropdown, parent, false);
        DropDownViewHolder holder = new DropDownViewHolder(view);
        // The position is read when the click happens, not when the holder is created, because a
        // holder is reused for different items as the list scrolls or changes.
        holder.itemView.setOnClickListener(view1 -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer bound to an item, so there is nothing to
            // pass to the listener.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onClick(getItem(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DropDownViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    class DropDownViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public DropDownViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.row_dropdown_name);
        }

        public void bind(DropDownItem item) {
            nameView.setText(item.getDisplayText());
            if (item instanceof DropDownClear) {
                nameView.setTextColor(BROWN);
                // The selected flag is reset explicitly because a recycled row view keeps whatever
                // state its previous item left on it.
                itemView.setSelected(false);
            } else if (item instanceof DropDownChoice) {
                nameView.setTextColor(skyBlue);
                // When selectedID is null no choice matches, so no row is highlighted.
                itemView.setSelected(((DropDownChoice) item).getKey().equals(selectedID));
            }

            itemView.setContentDescription(item.getDisplayText());
        }
    }
}
