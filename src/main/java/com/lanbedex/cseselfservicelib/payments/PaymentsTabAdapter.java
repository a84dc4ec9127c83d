/*
 * Shows a case's payments as a sorted list of rows and opens a detail screen when a row is tapped.
 * The sorted list orders rows by each payment's server order value, and it treats two entries as
 * one payment when their payment IDs match. Each row shows the amount, the payment date and a body
 * line. The body line puts the localized payment status above the HTML-formatted custom text. The
 * details screen ID and case role given to the constructor are passed through unchanged to the
 * detail activity on each tap.
 */
package com.lanbedex.cseselfservicelib.payments;

import static com.lanbedex.dm.framework.utils.DateUtil.getSystemFormattedHumanReadableDate;
import static com.lanbedex.dm.framework.utils.DateUtil.parseISODateString;
import static com.lanbedex.dm.framework.utils.StringUtil.formatHTML;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DMServerOrderComparator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class PaymentsTabAdapter extends SortedDetailAdapter<PaymentData> {

    private final String detailsScreenID;
    private final String caseRole;
    private final String currencyCode;

    PaymentsTabAdapter(List<PaymentData> payments, String detailsScreenID, @Nullable String caseRole) {
        super(payments);
        this.detailsScreenID = detailsScreenID;
        this.caseRole = caseRole;
        // The currency code is read once, here, so a later change in preferences is not seen by
        // this adapter.
        this.currencyCode = CSESharedPreferences.getInstance().getCurrencyCode();
    }

    @Override
    protected SortedList<PaymentData> createSortedList() {
        return new SortedList<>(PaymentData.class, new DMSortListCallback<PaymentData>(this) {
            @Override
            public int compare(PaymentData o1, PaymentData o2) {
                // A new comparator is built on every comparison, and rows are ordered only by
                // getOrder(), never by date or amount.
                return new DMServerOrderComparator().compare(o1.getOrder(), o2.getOrder());
            }

            @Override
            public boolean areContentsTheSame(PaymentData oldItem, PaymentData newItem) { return false; }

            @Override
            public boolean areItemsTheSame(PaymentData item1, PaymentData item2) {
                // Matching IDs let the sorted list replace an existing payment instead of adding a
                // duplicate row.
                return item1.getPaymentID().equals(item2.getPaymentID());
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<PaymentData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list, parent, false);
        return new PaymentViewHolder(view);
    }

    private class PaymentViewHolder extends DetailItemViewHolder<PaymentData> {

        private final Context context;

        private final TextView amount;
        private final TextView date;
        private final TextView body;

        PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemView.setOnClickListener((l) -> {
                // A holder that is being removed or is not yet laid out reports NO_POSITION, and
                // getItem would fail on it.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                PaymentDetailsActivity.launchActivity(context, getItem(position), detailsScreenID, caseRole);
            });

            // The date goes in the subtitle view and the amount in the heading view, despite the
            // layout's row order.
            this.date = itemView.findViewById(R.id.row_list_subtitle);
            this.amount = itemView.findViewById(R.id.row_list_heading);
            this.body = itemView.findViewById(R.id.row_list_body);
        }

        @Override
        public void bindData(PaymentData data, int position) {
            amount.setText(MoneyUtil.format(currencyCode, data.getAmount()));

            // The ISO string from the server is parsed first and then reformatted in the device's
            // own date style.
            Date paymentDate = parseISODateString(data.getPaymentDate());
            String dateStr = getSystemFormattedHumanReadableDate(context, paymentDate);
            date.setText(dateStr);

            CharSequence bodyText = formatHTML(data.getListCustomBodyText());
            String paymentStatus = data.getPaymentStatusLocalizedString();
            // Status comes before the custom body text, so the status shows first in the combined
            // lines.
            body.setText(StringUtil.combineLines(context, new CharSequence[]{paymentStatus, bodyText}));
        }
    }
}
