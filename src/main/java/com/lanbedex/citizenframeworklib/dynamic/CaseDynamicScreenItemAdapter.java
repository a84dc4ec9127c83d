/*
 * Shows a case's dynamic-screen items as RecyclerView rows, kept in a SortedList ordered by each
 * item's order value and matched by dynamic-screen data ID. Each row's heading, body and subtitle
 * come from the item's formatted text, built from the view and list screen definitions held by the
 * adapter. When a view screen definition is present, rows get a selector background and a tap
 * passes the item at that position to the listener. Otherwise rows get a transparent background
 * and no click handler is set.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.List;

public class CaseDynamicScreenItemAdapter extends SortedDetailAdapter<DynamicScreenItem> {
    private final Context context;
    private final DynamicScreenData listDynamicScreen;
    private final OnRowClickListener onRowClickListener;
    /**
     * May be null; bindData treats null as "rows are not clickable", and since the field is final
     * every row of one adapter takes the same branch.
     */
    private final DynamicScreenData viewDynamicScreen;

    public interface OnRowClickListener {
        void onRowClick(DynamicScreenItem dynamicScreenItem);
    }

    /**
     * The items go to the base adapter's constructor; the screen definitions and listener are only
     * kept for use in bindData and clicks.
     */
    CaseDynamicScreenItemAdapter(Context context, DynamicScreenData viewDynamicScreen, DynamicScreenData listDynamicScreen, List<DynamicScreenItem> cases, OnRowClickListener listener) {
        super(cases);
        this.context = context;
        this.viewDynamicScreen = viewDynamicScreen;
        this.listDynamicScreen = listDynamicScreen;
        this.onRowClickListener = listener;
    }

    @Override
    protected SortedList<DynamicScreenItem> createSortedList() {
        return new SortedList<>(DynamicScreenItem.class, new SortedDetailAdapter.DMSortListCallback<DynamicScreenItem>(this) {
            private final DMServerOrderComparator comparator = new DMServerOrderComparator();

            @Override
            public int compare(DynamicScreenItem o1, DynamicScreenItem o2) {
                int order1 = o1.getOrder();
                int order2 = o2.getOrder();
                // The result rests entirely on DMServerOrderComparator applied to the two boxed
                // order values, so it need not match plain int order.
                return this.comparator.compare(Integer.valueOf(order1), Integer.valueOf(order2));
            }

            @Override
            public boolean areItemsTheSame(DynamicScreenItem item1, DynamicScreenItem item2) {
                // Rows are identified by dynamic-screen data ID, so an incoming item whose ID is
                // already present counts as the same row; equals is called on item1's ID, so a
                // null ID there throws NullPointerException.
                return item1.getDynamicScreenDataID().equals(item2.getDynamicScreenDataID());
            }

            @Override
            public boolean areContentsTheSame(DynamicScreenItem item1, DynamicScreenItem item2) {
                // Always false, so every matched item counts as changed and its row is rebound on
                // each update.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<DynamicScreenItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params are resolved.
        View v = inflater.inflate(R.layout.row_list, parent, false);
        return new DynamicScreenItemHolder(v);
    }

    public class DynamicScreenItemHolder extends DetailItemViewHolder<DynamicScreenItem> {
        private final TextView ancillaryView;
        private final TextView contentView;
        private final TextView titleView;

        private DynamicScreenItemHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.row_list_heading);
            this.contentView = (TextView) view.findViewById(R.id.row_list_body);
            this.ancillaryView = (TextView) view.findViewById(R.id.row_list_subtitle);
        }

        @Override
        public void bindData(DynamicScreenItem dynamicScreenItem, int position) {
            this.titleView.setText(dynamicScreenItem.getFormattedTitleText(CaseDynamicScreenItemAdapter.this.viewDynamicScreen, CaseDynamicScreenItemAdapter.this.listDynamicScreen, CaseDynamicScreenItemAdapter.this.context));
            this.contentView.setText(dynamicScreenItem.getFormattedContentText(CaseDynamicScreenItemAdapter.this.viewDynamicScreen, CaseDynamicScreenItemAdapter.this.listDynamicScreen, CaseDynamicScreenItemAdapter.this.context));
            this.ancillaryView.setText(dynamicScreenItem.getFormattedAncillaryText(CaseDynamicScreenItemAdapter.this.viewDynamicScreen, CaseDynamicScreenItemAdapter.this.listDynamicScreen, CaseDynamicScreenItemAdapter.this.context));
            if (CaseDynamicScreenItemAdapter.this.viewDynamicScreen != null) {
                this.itemView.setBackgroundResource(com.lanbedex.dm.framework.R.drawable.list_selector);
                this.itemView.setOnClickListener(v -> {
                    // The position is read when the tap happens, not captured at bind time, so
                    // items inserted or moved since binding still resolve to the right row;
                    // NO_POSITION means the holder is no longer bound, and the tap is dropped.
                    int clickedPosition = getBindingAdapterPosition();
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DynamicScreenItem item = CaseDynamicScreenItemAdapter.this.getItem(clickedPosition);
                    CaseDynamicScreenItemAdapter.this.onRowClickListener.onRowClick(item);
                });
            } else {
                // Colour 0 is fully transparent, so rows without a view screen show no selector
                // feedback.
                this.itemView.setBackgroundColor(0);
            }
        }
    }
}
