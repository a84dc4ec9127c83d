/*
 * Renders stored children as rows sorted by expected emancipation date, then full name, then
 * internal ID. A row opens a dynamic details screen only when the fragment reports that this
 * screen has fields. The sorted list's callback supplies the ordering and identity rules. Each
 * view holder wires its click handler once, at creation, and reads the row position at click time.
 * bindData fills in the name and a readable date built by DateUtil.
 */
package com.lanbedex.cseselfservicelib.children;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * List Adapter for displaying a list of children a CP or NCP has.
 *
 */
public class ChildrenAdapter extends SortedDetailAdapter<ChildData> {
    /**
     * When false, rows get no click handler and are drawn with disabledBackgroundColour instead.
     */
    private final boolean showDetails;
    /**
     * Resolved once from the context in the constructor, so each view holder reuses the same
     * colour value.
     */
    private final int disabledBackgroundColour;
    private final String detailsScreenID;

    ChildrenAdapter(List<ChildData> items, boolean showDetails, Context context,
                    String detailsScreenID) {
        super(items);
        this.showDetails = showDetails;
        this.disabledBackgroundColour = ContextCompat.getColor(context, R.color.default_background);
        this.detailsScreenID = detailsScreenID;
    }

    @Override
    protected SortedList<ChildData> createSortedList() {
        // Create sorted list by expected emancipation date first, then child name
        return new SortedList<>(ChildData.class, new DMSortListCallback<ChildData>(this) {
            @Override
            public int compare(ChildData o1, ChildData o2) {
                // Dates are compared as strings. For same-width ISO dates, the form bindData
                // parses, string order matches calendar order: "2030-01-05" sorts before
                // "2031-01-01".
                int diff = o1.getExpectedEmancipationDate().compareTo(o2.getExpectedEmancipationDate());
                if (diff == 0) {
                    diff = o1.getFullName().compareTo(o2.getFullName());
                }
                // The internal ID tiebreak gives two children with the same date and name a fixed
                // order instead of reporting them as equal.
                if (diff == 0) {
                    diff = Long.compare(o1.getInternalID(), o2.getInternalID());
                }
                return diff;
            }

            @Override
            public boolean areItemsTheSame(ChildData item1, ChildData item2) {
                // Identity uses the order value that ChildrenLoader sets from the child's index in
                // the server response, so the entry at the same index counts as the same child
                // across updates.
                return item1.getOrder() == item2.getOrder();
            }

            @Override
            public boolean areContentsTheSame(ChildData oldItem, ChildData newItem) {
                // Returning false makes SortedList treat every matched item as changed and rebind
                // its row.
                return false;
            }
        });
    }

    // --- ListAdapter methods --------------------------------------

    @Override
    public DetailItemViewHolder<ChildData> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_item, parent, false);
        return new ChildViewHolder(itemLayout);
    }

    // --- View Holder implementation --------------------------------------

    public class ChildViewHolder extends DetailItemViewHolder<ChildData> {

        private final TextView nameView;
        private final TextView emancipationDateView;
        private final Context context;

        ChildViewHolder(View v) {
            super(v);
            this.context = v.getContext();
            this.nameView = v.findViewById(R.id.child_item_name);
            this.emancipationDateView = v.findViewById(R.id.child_item_date);

            if (showDetails) {
                // Open the details screen for the chosen child.
                v.setOnClickListener(view -> {
                    // The position is read at click time because holders are reused for different
                    // rows. NO_POSITION occurs while the item is being removed or a layout is
                    // pending, and the click is then ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChildData chosenItem = getItem(position);
                    // The screen ID chosen by the fragment, the child's full name and the child's
                    // fields as a map go to DynamicScreenActivity.
                    DynamicScreenActivity
                            .launchActivity(context, detailsScreenID, chosenItem.getFullName(), chosenItem.toMap(), null);
                });
            } else {
                v.setBackgroundColor(disabledBackgroundColour);
            }

        }

        @Override
        public void bindData(ChildData item, int position) {
            nameView.setText(item.getFullName());
            Date expectedEmancipationDate = DateUtil.parseISODateString(item.getExpectedEmancipationDate());
            emancipationDateView
                    .setText(DateUtil.getSystemFormattedHumanReadableDate(context, expectedEmancipationDate));

        }
    }

}
