/*
 * Lists DynamicScreenItem rows in a RecyclerView. It inflates one row layout per item and wraps it
 * in a DynamicScreenViewHolder, which receives both the view and list screen data and the row
 * click listener.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;

public class DynamicScreenAdapter extends BaseDMAdapter<DynamicScreenItem> {

    /**
     * Package-private callback that receives the item behind a tapped row. The listener is passed
     * on to each view holder.
     */
    interface OnRowClickListener {
        void onRowClick(DynamicScreenItem model);
    }

    private final DynamicScreenData viewDynamicScreenData;
    private final DynamicScreenData listDynamicScreenData;
    private final OnRowClickListener onRowClickListener;

    DynamicScreenAdapter(Context context,
                         DynamicScreenData viewDynamicScreenData,
                         DynamicScreenData listDynamicScreenData,
                         OnRowClickListener onRowClickListener) {
        super(context, new DiffUtil.ItemCallback<DynamicScreenItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull DynamicScreenItem oldItem, @NonNull DynamicScreenItem newItem) {
                // Items count as the same row when their data IDs match, so DiffUtil treats an
                // item with the same data ID as moved or updated rather than removed and re-added.
                return oldItem.getDynamicScreenDataID().equals(newItem.getDynamicScreenDataID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull DynamicScreenItem oldItem, @NonNull DynamicScreenItem newItem) {
                // Returning false marks every matched item as changed, so each surviving row is
                // rebound on every list update.
                return false;
            }
        });
        this.viewDynamicScreenData = viewDynamicScreenData;
        this.listDynamicScreenData = listDynamicScreenData;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    public DetailItemViewHolder<DynamicScreenItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
        return new DynamicScreenViewHolder(view, viewDynamicScreenData, listDynamicScreenData, onRowClickListener);
    }
}
