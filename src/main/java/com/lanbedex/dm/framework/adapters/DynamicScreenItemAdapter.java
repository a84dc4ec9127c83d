/*
 * Lists DynamicScreenItem rows sorted by server order, with ties broken by internal ID, and opens
 * a view overlay for an item when its row is tapped. The constructor loads the clients of
 * clientRelatable once through Transaction.get, using an empty list when clientRelatable is null.
 * BaseDynamicScreenItemViewHolder draws the rows, given the list and view screen definitions. This
 * class supplies only the row layout and the click behaviour. A tap passes the root screen ID, the
 * item, clientRelatable and the analytics reference to the overlay.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.BaseDynamicScreenItemViewHolder;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.dynamic.DynamicScreenItemOverlayFragment;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.ArrayList;
import java.util.List;

public class DynamicScreenItemAdapter extends SortedDetailAdapter<DynamicScreenItem> {
    private final DynamicScreenData listDynamicScreen;
    private final DynamicScreenData viewDynamicScreen;
    private final Activity activity;
    private final List<Client> clients;
    private final ClientRelatable clientRelatable;
    private final String analyticsReference;
    private final String rootScreenID;

    public DynamicScreenItemAdapter(List<DynamicScreenItem> list,
                                    DynamicScreenData listDynamicScreen,
                                    DynamicScreenData viewDynamicScreen,
                                    String rootScreenID,
                                    Activity activity,
                                    ClientRelatable clientRelatable,
                                    String analyticsReference) {
        super(list);
        this.listDynamicScreen = listDynamicScreen;
        this.viewDynamicScreen = viewDynamicScreen;
        this.rootScreenID = rootScreenID;
        this.activity = activity;
        this.clientRelatable = clientRelatable;
        this.clients = Transaction.get(new Transaction.Getter<List<Client>>() {
            @Override
            public List<Client> get() throws Exception {
                if (clientRelatable == null) {
                    return new ArrayList<>();
                }
                return clientRelatable.getClients();
            }
        });
        this.analyticsReference = analyticsReference;
    }

    @Override
    protected SortedList<DynamicScreenItem> createSortedList() {
        return new SortedList<>(DynamicScreenItem.class, new DMSortListCallback<DynamicScreenItem>(this) {
            // A single comparator instance is kept with the callback and reused for every
            // comparison.
            private final DMServerOrderComparator comparator = new DMServerOrderComparator();

            @Override
            public int compare(DynamicScreenItem item1, DynamicScreenItem item2) {
                int order1 = item1.getOrder();
                int order2 = item2.getOrder();

                int compare = comparator.compare(order1, order2);

                // When the comparator reports equal order, the higher internal ID sorts first. For
                // example, two items with order 2 and IDs 5 and 9 come out as 9, then 5. So items
                // with distinct IDs never compare as equal.
                if (compare == 0) {
                    long id1 = item1.getInternalID();
                    long id2 = item2.getInternalID();
                    return Long.compare(id2, id1);
                } else {
                    return compare;
                }
            }

            @Override
            public boolean areItemsTheSame(DynamicScreenItem item1, DynamicScreenItem item2) {
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(DynamicScreenItem oldItem, DynamicScreenItem newItem) {
                // Always false, so any update to an item with the same internal ID counts as
                // changed and its row is rebound.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<DynamicScreenItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View rowView = li.inflate(R.layout.row_dynamic_screen_item, parent, false);
        return new DynamicScreenItemHolder(rowView);
    }

    public class DynamicScreenItemHolder extends BaseDynamicScreenItemViewHolder {
        DynamicScreenItemHolder(View itemView) {
            // The last argument is true only when a view screen definition was supplied.
            super(itemView, activity, viewDynamicScreen, listDynamicScreen,
                    viewDynamicScreen != null);
        }

        @Override
        protected View.OnClickListener getOnClickListener() {
            return (View v) -> {
                // The position is read at click time because holders are reused, and a tap on a
                // holder with no adapter position is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DynamicScreenItem item = getItem(position);
                DynamicScreenItemOverlayFragment dialog = DynamicScreenItemOverlayFragment.Companion.newViewInstance(rootScreenID, item, clientRelatable, analyticsReference);
                // The overlay is shown through the shared FragmentNavigator instance.
                FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(dialog, null, true));
            };
        }
    }
}
