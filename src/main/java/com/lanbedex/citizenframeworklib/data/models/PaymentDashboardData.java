/*
 * Supplies the text, icon and button for the payments dashboard card from the inherited count and
 * details JSON. A count of zero gives an empty secondary line and the empty-payments message.
 * Otherwise both lines are built from the details' dateTime, and the description also uses amount
 * and currencySymbol.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;

public class PaymentDashboardData extends DashboardData {
	private static final String DATE_TIME = "dateTime";

	@Override
	public String getPrimaryText(Context context) {
		return context.getString(R.string.dashboard_payment_header);
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.ic_payment);
	}

	@Override
	public String getSecondaryText(Context context) {
		// With no payments there is no date to show, so the line stays blank.
		if (getCount() == 0) {
			return "";
		}

		String dateTime = getDetails().optString(DATE_TIME);
		if (!StringUtil.isNullOrEmpty(dateTime)) {
			return DateUtil.relativeDate(context, DateUtil.parseUTCDateTimeString(dateTime));
		}

		return "";
	}

	@Override
	public String getDescriptionText(Context context) {
		String empty = context.getString(R.string.dashboard_empty_payments);

		if (getCount() != 0) {
			JSONObject details = getDetails();

			Date paymentDate = DateUtil.parseUTCDateTimeString(details.optString(DATE_TIME));
			// The amount is read as a double and narrowed to float before MoneyUtil formats it.
			String paymentAmount = MoneyUtil.format((float)details.optDouble("amount"));
			// Template arguments in order: currency symbol, formatted amount, weekday-day-month
			// date.
			return String.format(context.getString(R.string.paymentTemplate), details.optString("currencySymbol"), paymentAmount, DateUtil.getDateInWeekdayDayMonthFormat(context, paymentDate));
		} else {
			return empty;
		}
	}

	@Override
	public Action cardAction(Context context) {
		// Button labelled from resources, with action type SCREEN and target PAYMENTS.
		return new Action(context.getString(R.string.dashboard_payments_button), "SCREEN", "PAYMENTS");
	}

	@Override
	public int getDescriptionMaxLines() {
		return Integer.MAX_VALUE;
	}
}
