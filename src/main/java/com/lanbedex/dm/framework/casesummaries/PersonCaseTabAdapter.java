/*
 * RecyclerView adapter that lists a person's case summaries in a SortedList. Rows are ordered by
 * their order value, with ties broken by id. Each row shows reference, status and type. A tap on a
 * row resolves its current adapter position and passes the row to the supplied
 * OnCaseClickListener.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;

import java.util.List;

public class PersonCaseTabAdapter extends SortedDetailAdapter<CaseSummaryRow> {
    private final OnCaseClickListener listener;

    public PersonCaseTabAdapter(List<CaseSummaryRow> entries, OnCaseClickListener listener) {
        super(entries);
        this.listener = listener;
    }

    @Override
    protected SortedList<CaseSummaryRow> createSortedList() {
        // The SortedList callback drives both the sort order and how changes are diffed when items
        // are added.
        return new SortedList<>(CaseSummaryRow.class, new DMSortListCallback<CaseSummaryRow>(this) {
            @Override
            public int compare(CaseSummaryRow cr1, CaseSummaryRow cr2) {
                DMServerOrderComparator comparator = new DMServerOrderComparator();
                int comparison = comparator.compare(cr1.getOrder(), cr2.getOrder());
                // The comparator ranks rows by order first. On equal order, Long.compare(cr2, cr1)
                // places the higher id first. For example, ids 7 and 3 at the same order give
                // compare(3, 7) = -1, so id 7 sorts before id 3.
                return comparison != 0 ? comparison : Long.compare(cr2.getId(), cr1.getId());
            }

            @Override
            public boolean areItemsTheSame(CaseSummaryRow item1, CaseSummaryRow item2) {
                // Identity is the row id alone, so re-adding a row with the same id is treated as
                // the same item.
                return item1.getId() == item2.getId();
            }

            @Override
            public boolean areContentsTheSame(CaseSummaryRow oldItem, CaseSummaryRow newItem) {
                // Always reporting changed contents forces a rebind for every matched item, so
                // edited status or type text is always redrawn.
                return false;
            }
        });
    }

    @Override
    public DetailItemViewHolder<CaseSummaryRow> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_case_client, parent, false);
        return new CaseViewHolder(view);
    }

    public interface OnCaseClickListener {
        void onClick(CaseSummaryRow caseSummaryRow);
    }

    public class CaseViewHolder extends DetailItemViewHolder<CaseSummaryRow> {
        private final TextView referenceView;
        private final TextView statusView;
        private final TextView typeView;

        public CaseViewHolder(View itemView) {
            super(itemView);
            referenceView = itemView.findViewById(R.id.case_reference);
            statusView = itemView.findViewById(R.id.case_status);
            typeView = itemView.findViewById(R.id.case_type);
            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION while a layout or removal is pending. Reading an
                // item then would fail, so the tap is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final CaseSummaryRow caseSummaryRow = PersonCaseTabAdapter.this.getItem(position);
                // The listener is taken from the constructor as given, and a null listener would
                // throw here on tap.
                listener.onClick(caseSummaryRow);
            });
        }

        @Override
        public void bindData(CaseSummaryRow caseSummaryRow, int position) {
            referenceView.setText(caseSummaryRow.getReference());
            statusView.setText(caseSummaryRow.getStatus());
            typeView.setText(caseSummaryRow.getType());
        }
    }
}
