/*
 * Lists selectable cases sorted by reference and highlights one chosen case, tracked by internal
 * ID in selectedItemID. The constructor sorts the given cases into a SortedList whose callback is
 * given this adapter, and each row shows the reference and, when present, a case photo. Tapping a
 * row moves the selection, notifies the rows for the old and new choice, then reports the case to
 * the listener.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
import com.lanbedex.dm.framework.utils.CaseUtil;

import java.util.List;

public class CaseSelectAdapter extends RecyclerView.Adapter<CaseSelectAdapter.CaseSelectViewHolder> {

    private final Context context;
    private final SortedList<SelectableCase> cases;
    /**
     * Stored as an ID rather than a position, so the selection follows the case wherever sorting
     * places it.
     */
    private long selectedItemID;
    private final OnItemClickListener onItemClickListener;

    public CaseSelectAdapter(final Context context, final List<SelectableCase> cases, final long selectedItemID,
                             final OnItemClickListener onItemClickListener) {
        this.context = context;
        this.selectedItemID = selectedItemID;
        this.cases = new SortedList<>(SelectableCase.class, new SortedDetailAdapter.DMSortListCallback<SelectableCase>(this) {
            @Override
            public int compare(final SelectableCase case1, final SelectableCase case2) {
                String ref1 = case1.getReference();
                String ref2 = case2.getReference();
                // Null references sort first, so null against "A12" returns -1; otherwise
                // String.compareTo is case-sensitive, so "Bravo" sorts before "alpha".
                return ref1 == null && ref2 == null ? 0 : ref1 == null ? -1 : ref2 == null ? 1 : ref1.compareTo(ref2);
            }
            @Override
            public boolean areItemsTheSame(final SelectableCase item1, final SelectableCase item2) {
                // Cases are the same item when their internal IDs match.
                return item1.getInternalID() == item2.getInternalID();
            }
            @Override
            public boolean areContentsTheSame(final SelectableCase oldItem, final SelectableCase newItem) {
                // Always false, so a matching case is always reported as changed.
                return false;
            }
        });
        // The cases are added after the callback exists, so they are sorted as they go in.
        this.cases.addAll(cases);
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CaseSelectAdapter.CaseSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_case_select, parent, false);
        return new CaseSelectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseSelectAdapter.CaseSelectViewHolder caseSelectViewHolder, int position) {
        caseSelectViewHolder.bindTo(cases.get(position));
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    class CaseSelectViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView avatarView;

        CaseSelectViewHolder(final View view) {
            super(view);

            nameView = view.findViewById(R.id.row_case_select_reference);
            avatarView = view.findViewById(R.id.row_case_select_image);

            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final SelectableCase selectableCase = cases.get(position);
                // The old ID is kept so its row can still be found and refreshed after
                // selectedItemID changes.
                long previousSelectedItemID = selectedItemID;
                selectedItemID = selectableCase.getInternalID();
                //Update the previous and current selected items so the 'selected state' drawable state is updated
                for (int i = 0, size = getItemCount(); i < size; i++) {
                    long currentItemID = cases.get(i).getInternalID();
                    // Rows are matched by ID, so every row is checked: with old ID 7 at row 1 and
                    // new ID 9 at row 3, rows 1 and 3 are notified; tapping the already selected
                    // row notifies only that row, once.
                    if (previousSelectedItemID == currentItemID || selectedItemID == currentItemID) {
                        notifyItemChanged(i);
                    }
                }
                // The listener runs after the selection state is updated and the rows are
                // notified.
                onItemClickListener.onClick(selectableCase);
            });
        }

        void bindTo(final SelectableCase selectableCase) {
            // Selection is decided by ID at bind time, so the rebind after notifyItemChanged picks
            // up the new state.
            boolean isSelected = selectedItemID == selectableCase.getInternalID();
            itemView.setSelected(isSelected);
            nameView.setText(selectableCase.getReference());

            ImageRelatable imageRelatable = selectableCase.getImageRelatable();
            if (imageRelatable != null) {
                avatarView.setVisibility(View.VISIBLE);
                // The selected flag is also handed to the photo helper.
                CaseUtil.setCasePhoto(context, imageRelatable, avatarView, isSelected);
            } else {
                // Without an image, the avatar is removed from the layout with GONE.
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(final SelectableCase selectableCase);
    }
}
