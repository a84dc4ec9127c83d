/*
 * Binds DashboardRow items to recycler rows: each row is inflated from the dashboard_item layout
 * and held by a DashboardItemViewHolder, while a DiffUtil callback tells the base adapter which
 * rows match across list updates.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.DashboardRow;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

public class DashBoardAdapter extends BaseDMAdapter<DashboardRow> {

    public DashBoardAdapter(Context context) {

        super(context, new DiffUtil.ItemCallback<DashboardRow>() {
            @Override
            public boolean areItemsTheSame(@NonNull DashboardRow oldUser, @NonNull DashboardRow newUser) {
                // Rows with the same dashboard ID count as the same item, so DiffUtil can move or
                // update them instead of removing and re-adding.
                return oldUser.getDashboardID() == newUser.getDashboardID();
            }

            @Override
            public boolean areContentsTheSame(@NonNull DashboardRow oldUser, @NonNull DashboardRow newUser) {
                // Always false, so every matching row is reported as changed and rebound on each
                // list update.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<DashboardRow> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's params apply.
        View createdView = getLayoutInflater().inflate(R.layout.dashboard_item, parent, false);
        return new DashboardItemViewHolder(createdView);
    }

}
