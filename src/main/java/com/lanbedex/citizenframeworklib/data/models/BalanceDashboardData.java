/*
 * Dashboard card for EBT balances that builds its header, icon, count line and description from
 * resources and from the JSON details. It offers actions based on the balance count and on a phone
 * number stored in shared preferences. getDescriptionText reparses the balances JSON string on
 * every call and builds one localized line per balance. It picks one of four formats depending on
 * whether a balance type and a date are present. The cases screen ID is resolved once in the
 * constructor and reused by listActions.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceDashboardData extends DashboardData{

	/**
	 * Code-table name used to turn a balance type code into its localized label.
	 */
	public static final String BALANCE_TYPE_CODE_LOOKUP = "DMEBTBalanceType";

	private static final String CURRENCY_SYMBOL = "currencySymbol";
	private static final String BALANCE_DATE = "balanceDate";
	private static final String BALANCE_TYPE = "balanceType";
	private static final String BALANCE_AMOUNT = "balanceAmount";
	private static final String NEW_LINE_CHARACTER = "\n";

	private static final String KEY_PHONE_NUMBER_LABEL = "ebtPhoneNumberLabel";
	private static final String KEY_BALANCES = "ebtBalances";

	/**
	 * Target screen for the cases button, filled once by the constructor.
	 */
	private String casesScreenID = null;

	@Inject
	CaseMenuResolver caseMenuResolver;

	public BalanceDashboardData() {
		CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
		// The injection call above must run first; without it caseMenuResolver would still be null
		// here.
		casesScreenID = caseMenuResolver.getCasesScreenID();
	}

	@Override
	public String getPrimaryText(Context context) {
		return context.getString(R.string.dashboard_ebt_balance_header);
	}

	@Override
	public Drawable getIcon(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.ic_balance);

	}

	@Override
	public String getSecondaryText(Context context) {
		int balanceCount = getCount();
		// With no balances the line is left blank rather than showing a zero count.
		if (balanceCount == 0) {
			return "";
		} else {
			return context.getString(R.string.dashboard_balances_count, balanceCount);
		}
	}

	@Override
	public String getDescriptionText(Context context) {
		if ( getCount() == 0) {
			return context.getString(R.string.dashboard_empty_balances);
		} else {

			// The balances are kept as a JSON string under ebtBalances and parsed afresh here. If
			// that key is missing, optString gives an empty string, the JSONArray constructor
			// throws, and the catch below returns an empty description.
			JSONObject json = getDetails();
			StringBuilder balanceStringBuilder = new StringBuilder();
			try {
				JSONArray balances = new JSONArray(json.optString(KEY_BALANCES));
                for (int i = 0, size = balances.length(); i < size; i++) {
					JSONObject balance = balances.getJSONObject(i);
					String currencySymbol = balance.getString(CURRENCY_SYMBOL);
					String dateStr = balance.optString(BALANCE_DATE);
					String balanceTypeCode = balance.optString(BALANCE_TYPE);
					double balanceValue = balance.getDouble(BALANCE_AMOUNT);
					// An absent type code skips the code-table lookup and leaves an empty label.
					String balanceTypeValue = StringUtil.isNullOrEmpty(balanceTypeCode) ? "" : CodeLookupCollection.getInstance().get(BALANCE_TYPE_CODE_LOOKUP, balanceTypeCode).getValue();
					String currencyValueString = MoneyUtil.format(balanceValue);
					// The date is null whenever the string is empty, and a null date selects the
					// date-free formats below.
					Date date = StringUtil.isNullOrEmpty(dateStr) ? null : DateUtil.parseISODateString(dateStr);
					String formattedDate = date == null ? "" : DateUtil.getDateInWeekdayDayMonthFormat(context,date);
					String dashboardBalanceText;
					// The four branches cover every combination of type and date. For example, a
					// balance with no type but a date uses dashboard_balances_no_balancetype with
					// the symbol, the formatted amount and the date.
					if (date == null && StringUtil.isNullOrEmpty(balanceTypeCode)) {
						dashboardBalanceText = context.getString(R.string.dashboard_balances_no_balancetype_no_date, currencySymbol, currencyValueString);
					} else if (StringUtil.isNullOrEmpty(balanceTypeCode)) {
						dashboardBalanceText = context.getString(R.string.dashboard_balances_no_balancetype, currencySymbol, currencyValueString, formattedDate);
					} else if (date == null) {
						dashboardBalanceText = context.getString(R.string.dashboard_balances_no_date, balanceTypeValue, currencySymbol, currencyValueString);
					} else {
						dashboardBalanceText = context.getString(R.string.dashboard_balances, balanceTypeValue, currencySymbol, currencyValueString, formattedDate);
					}

					// A newline is added only between entries, so two balances give "A\nB" with no
					// trailing newline.
					if (!balanceStringBuilder.toString().isEmpty()) {
						balanceStringBuilder.append(NEW_LINE_CHARACTER);
					}
					balanceStringBuilder.append(dashboardBalanceText);
				}
			} catch (Exception e) {
				// Any failure, including a missing currencySymbol or balanceAmount, stops the
				// loop. The lines built before the failure are still returned.
				LogUtil.error("BalanceDashboardData", "Error parsing JSON.", e);
			}
			return balanceStringBuilder.toString();
		}
	}

	/**
	 * Create and return actions for this dashboard data item
	 * @return actions for this item
	 */
	@Override
	public List<Action> listActions(Context context) {
		List<Action> actions = new ArrayList<>();
		// The cases button appears only when there is at least one balance and opens the screen
		// resolved at construction.
		if ( getCount() > 0) {
			actions.add(new Action(context.getString(R.string.dashboard_cases_button), "SCREEN", casesScreenID));
		}

		//is there a number or a setting in Shared Prefs
		String phoneNumberFromSharedPrefs = new CitizenSharedPreferences(context).getEbtBalancePhoneNumber();
		// The call action is added only when a phone number is stored in shared preferences,
		// whatever the balance count.
		if (TextValidator.isNotNullOrEmpty(phoneNumberFromSharedPrefs)) {
			String ussLabel = context.getString(R.string.us);
			String callRecipientSting = context.getString(R.string.call_recipient, ussLabel);
			// A label supplied in the details under ebtPhoneNumberLabel wins. Otherwise the
			// call_recipient string is formatted with the "us" string.
			String ebtPhoneNumberLabel = getDetails().optString(KEY_PHONE_NUMBER_LABEL, callRecipientSting );

			actions.add(new Action(ebtPhoneNumberLabel, new PhoneNumberClickListener(phoneNumberFromSharedPrefs)));
		}

		return actions;
	}

	@Override
	public int getDescriptionMaxLines() {
		// The description can hold one line per balance, so the line count is left unlimited.
		return Integer.MAX_VALUE;
	}
}
