/*
 * Shows each CaseRow as an inflated case_item row with heading, subtitle and body texts and an
 * optional status icon. DiffUtil matches rows by case ID but never treats contents as equal, so
 * every matched row is bound again on each list update. Clicks go to the supplied
 * CaseClickListener, which also decides for each case whether its row is clickable. The icon
 * resolver decides whether icons show at all and which drawable each status gets.
 */
package com.lanbedex.citizenframeworklib.cases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

/** An adapter for displaying a list of cases. */
public class CaseAdapter extends BaseDMAdapter<CaseRow> {
    /**
     * Shared by every view holder; it handles clicks and decides clickability case by case.
     */
    private final CaseClickListener caseClickListener;
    /**
     * Checked once when each holder is created and again on every bind; when enabled it maps a
     * status string to a drawable resource id.
     */
    private final CaseStatusIconResolver caseStatusIconResolver;

    /** An interface for listening for when a case is clicked. */
    public interface CaseClickListener {
        /**
         * Triggered when the case has been clicked.
         *
         * @param caseInfo The case which was clicked.
         */
        void onCaseClick(CaseData caseInfo);

        /**
         * Announces whether a case should be clickable.
         *
         * @param caseInfo The requested case.
         * @return If the case should be clickable.
         */
        boolean isClickable(CaseData caseInfo);
    }

    public CaseAdapter(
            Context context,
            CaseClickListener caseClickListener,
            CaseStatusIconResolver caseStatusIconResolver) {
        super(
                context,
                new DiffUtil.ItemCallback<CaseRow>() {
                    @Override
                    public boolean areItemsTheSame(
                            @NonNull CaseRow oldItem, @NonNull CaseRow newItem) {
                        // Rows are the same item when their case IDs match, so a reloaded case
                        // with changed fields keeps its row instead of being removed and inserted.
                        // The old row's case ID must be non-null.
                        return oldItem.getOriginalData().getCaseID()
                                .equals(newItem.getOriginalData().getCaseID());
                    }

                    @SuppressLint("DiffUtilEquals")
                    @Override
                    public boolean areContentsTheSame(
                            @NonNull CaseRow oldItem, @NonNull CaseRow newItem) {
                        // Always false, so bindData runs again for every matched row on each new
                        // list, even when the row has not changed.
                        return false;
                    }
                });
        this.caseClickListener = caseClickListener;
        this.caseStatusIconResolver = caseStatusIconResolver;
    }

    @NonNull
    @Override
    public DetailItemViewHolder<CaseRow> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View caseItemView =
                getLayoutInflater().inflate(R.layout.case_item, parent, /* attachToRoot= */ false);
        return new CaseViewHolder(caseItemView, caseClickListener);
    }

    /** Class to hold and bind the case details. */
    private class CaseViewHolder extends DetailItemViewHolder<CaseRow> {
        private final View rowView;
        private final TextView referenceView;
        private final TextView statusView;
        private final TextView otherPartyView;
        private final ImageView statusImageView;

        CaseViewHolder(View caseItemView, CaseClickListener caseClickListener) {
            super(caseItemView);
            rowView = caseItemView.findViewById(R.id.case_item_row);
            referenceView = caseItemView.findViewById(R.id.case_item_reference);
            statusView = caseItemView.findViewById(R.id.case_item_status);
            otherPartyView = caseItemView.findViewById(R.id.case_item_other_party);
            this.statusImageView = caseItemView.findViewById(R.id.case_item_status_icon);

            // Visibility is fixed when the holder is created, so a later change in the resolver's
            // enabled state affects only holders created after it.
            if (caseStatusIconResolver.getEnabled()) {
                this.statusImageView.setVisibility(View.VISIBLE);
            } else {
                this.statusImageView.setVisibility(View.GONE);
            }

            // A fallback handler that looks the case up by the holder's current position; bindData
            // replaces or clears it for every bound row.
            rowView.setOnClickListener(
                    view -> {
                        int adapterPosition = getBindingAdapterPosition();
                        // NO_POSITION occurs while the item is being removed or the data is
                        // changing, and the click is dropped then.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        CaseRow caseRow = getItem(adapterPosition);
                        CaseData caseData = caseRow.getOriginalData();
                        caseClickListener.onCaseClick(caseData);
                    });
        }

        @Override
        public void bindData(CaseRow caseRow, int position) {
            CaseData caseData = caseRow.getOriginalData();
            // Clickable rows get a listener bound to this row's data, replacing the constructor's
            // handler. Other rows have their click handler removed and background set to transparent.
            if (caseClickListener.isClickable(caseData)) {
                rowView.setOnClickListener(view -> caseClickListener.onCaseClick(caseData));
            } else {
                // Holders are recycled, so a row that was clickable for an earlier case has to be
                // reset here.
                rowView.setOnClickListener(null);
                // setOnClickListener makes the view clickable even when given null, so the
                // clickable flag is cleared afterwards.
                rowView.setClickable(false);
                rowView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The row's heading, subtitle and body fill the other-party, reference and status
            // views in that order.
            otherPartyView.setText(caseRow.getHeading());
            referenceView.setText(caseRow.getSubtitle());
            statusView.setText(caseRow.getBody());

            // When disabled this is skipped, and the icon stays GONE as set in the constructor.
            if (caseStatusIconResolver.getEnabled()) {
                String status = caseRow.getOriginalData().getCaseStatus();
                int imageResource = caseStatusIconResolver.resolve(status);
                this.statusImageView.setImageResource(imageResource);
            }
        }
    }
}
