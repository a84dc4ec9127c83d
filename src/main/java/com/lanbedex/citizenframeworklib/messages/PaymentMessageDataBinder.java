/*
 * Fills a payment message card from the message's JSON details. It reads the case type, amount,
 * payee, date and currency symbol, turns the case type into a label via the "DMCaseType" lookup,
 * and formats the amount and the date. It then picks one of two text templates, depending on
 * whether a payee is present, and hides the image, map, actions row and overflow button.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;

public class PaymentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_TYPE = "caseType";
    private static final String MONEY_AMOUNT = "amount";
    private static final String PAID_TO = "paidTo";
    private static final String PAY_DATE = "date";
    private static final String CURRENCY_SYMBOL = "currencySymbol";

    @Override
    public void bind(Context context, MessageItem messageItem, BaseMessageViewHolder holder, int position) {
        JSONObject details = messageItem.getDetails();

        // optString yields an empty string for missing keys, and optDouble yields NaN for a
        // missing or non-numeric amount, which is then cast to float.
        String caseType = details.optString(CASE_TYPE);
        float amount = (float) details.optDouble(MONEY_AMOUNT);
        String paidTo = details.optString(PAID_TO);
        String date = details.optString(PAY_DATE);
        String currencySymbol = details.optString(CURRENCY_SYMBOL);

        String caseTypeLabel = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        String amountString = MoneyUtil.format(amount);
        String dateString = formatDate(context, DateUtil.parseISODateString(date));

        // With no payee, the "you" template takes four arguments (label, symbol, amount, date);
        // otherwise the "other" template takes five, with paidTo placed before the date.
        if (StringUtil.isNullOrEmpty(paidTo)) {
            String yourBody = context.getString(R.string.messages_payment_you_body);
            holder.getDescription().setText(String.format(yourBody, caseTypeLabel, currencySymbol, amountString, dateString));
        } else {
            String otherBody = context.getString(R.string.messages_payment_other_body);
            holder.getDescription().setText(String.format(otherBody, caseTypeLabel, currencySymbol, amountString, paidTo, dateString));
        }

        // Adds bottom padding of card_padding pixels under the description.
        holder.getDescription().setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.card_padding));

        holder.getMessageImage().setVisibility(View.GONE);
        holder.getMapView().setVisibility(View.GONE);
        holder.getActionsRow().setVisibility(View.GONE);
        holder.getOverflowButton().setVisibility(View.GONE);
    }

    /**
     * Same weekday/day/month formatting as the recertification binder.
     */
    private String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }
}
