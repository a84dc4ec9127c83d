/*
 * Binds payment records to list rows. The constructor reads the currency code once, and the diff
 * callback matches items by payment ID but always reports their contents as changed, so every
 * matched row is rebound on each list update. bindData fills in the formatted amount and date, and
 * a body made of status, case reference and custom HTML text. Tapping a row opens
 * PaymentDetailsActivity for that payment.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

public class PaymentsAdapter extends BaseDMAdapter<PaymentData> {
    private final String currencyCode;

    PaymentsAdapter(Context context) {
        super(context, new DiffUtil.ItemCallback<PaymentData>() {
            @Override
            public boolean areItemsTheSame(@NonNull PaymentData oldItem, @NonNull PaymentData newItem) {
                // Two items are the same row when their payment IDs are equal.
                return oldItem.getPaymentID().equals(newItem.getPaymentID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull PaymentData oldItem, @NonNull PaymentData newItem) {
                // Returning false means every matched item is rebound whenever a new list is
                // submitted, even if nothing changed.
                return false;
            }
        });
        // The currency code is read once per adapter, so a later change appears only in a newly
        // created adapter.
        currencyCode = CSESharedPreferences.getInstance().getCurrencyCode();
    }

    private class PaymentItemViewHolder extends DetailItemViewHolder<PaymentData> {
        private final TextView dateView;
        private final TextView amountView;
        private final TextView bodyView;

        PaymentItemViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.row_list_subtitle);
            amountView = view.findViewById(R.id.row_list_heading);
            bodyView = view.findViewById(R.id.row_list_body);
        }

        @Override
        public void bindData(PaymentData data, int position) {
            Context context = PaymentsAdapter.this.getContext();

            amountView.setText(MoneyUtil.format(currencyCode, data.getAmount()));

            // The stored date is an ISO string; it is parsed and then shown in the system's
            // readable date format.
            Date paymentDate = DateUtil.parseISODateString(data.getPaymentDate());
            dateView.setText(DateUtil.getSystemFormattedHumanReadableDate(context, paymentDate));

            // If the other party name is empty, only the case reference is shown. Otherwise the
            // payment_item_case string combines the name and the reference.
            String paidBy = data.getOtherPartyName();
            String caseRef = data.getCaseReference();

            //Build up the display string for case reference.
            String caseRefDisplay = StringUtil.isNullOrEmpty(paidBy) ? caseRef : context.getString(R.string.payment_item_case, paidBy, caseRef);

            //Custom body text is formatted as HTML
            CharSequence customBodyText = StringUtil.formatHTML(data.getListCustomBodyText());

            String status = data.getPaymentStatusLocalizedString();
            // The body lines appear in this order: status, case reference, then custom text.
            bodyView.setText(StringUtil.combineLines(context, new CharSequence[]{status, caseRefDisplay, customBodyText}));
            // The listener is set again on each bind, so a recycled row opens the payment it now
            // shows.
            itemView.setOnClickListener(view -> PaymentDetailsActivity.launchActivity(context, data));
        }
    }

    @NonNull
    @Override
    public DetailItemViewHolder<PaymentData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = getLayoutInflater().inflate(R.layout.row_list, parent, false);
        return new PaymentItemViewHolder(view);
    }
}
