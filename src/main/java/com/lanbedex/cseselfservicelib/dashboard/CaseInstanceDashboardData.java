/*
 * Renders one case card on the dashboard from its details JSON. MultipleCaseDashboardData fills
 * that JSON with reference, caseStatus, otherParty, role, lastPaymentAmount, lastPaymentDate, an
 * optional balance, caseID and an optional customText. The title is the other party's name, or the
 * reference when there is none. The subtitle is the caseStatus code looked up in the DMCaseStatus
 * code table. The description stacks reference, balance and last-payment lines, each only when its
 * data is present. Tapping the card opens the case details for caseID.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;
import org.odk.collect.android.preferences.CurrencyCodePreference;

/**
 * Sub Class of {@link DashboardData}
 *
 */
public class CaseInstanceDashboardData extends DashboardData {


    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_case);
    }

    @Override
    public String getPrimaryText(Context context) {
        String otherParty = getDetails().optString("otherParty");
        // An absent or empty otherParty falls back to the reference.
        if (StringUtil.isNullOrEmpty(otherParty)) {
            otherParty = getDetails().optString("reference");
        }
        return otherParty;
    }

    @Override
    public String getCustomText(Context context) {
        return getDetails().optString("customText");
    }

    @Override
    public String getSecondaryText(Context context) {
        String caseStatusCode = getDetails().optString("caseStatus");
        if (StringUtil.isNullOrEmpty(caseStatusCode)) {
            return ("");
        } else {
            CodeLookupCollection collection = CodeLookupCollection.getInstance();
            CodeLookupEntry caseStatus =
                    collection.get("DMCaseStatus", caseStatusCode);
            // A code not found in the DMCaseStatus table gives an empty subtitle rather than the
            // raw code.
            if (caseStatus == null) {
                return "";
            }
            return caseStatus.getValue();
        }
    }

    @Override
    public String getDescriptionText(Context context) {
        // The same currency code formats both the balance and the last payment amount.
        String currencyCode = CurrencyCodePreference.loadPreference(context).get();

        StringBuilder bodyText = new StringBuilder();
        JSONObject details = getDetails();
        // The reference is added only when otherParty is set; otherwise getPrimaryText already
        // shows it as the title.
        if (!StringUtil.isNullOrEmpty(details.optString("otherParty"))
                && details.has("reference")) {
            String referenceNumber = details.optString("reference");
            bodyText.append(referenceNumber);
            bodyText.append("\n");
        }
        // The newline follows the balance only when one was written. Example: with otherParty,
        // reference "R-1", a balance and a payment date, the description has three lines: "R-1",
        // the balance text, then the payment text.
        if (addBalance(context, bodyText, currencyCode)) {
            bodyText.append("\n");
        }
        addLastPaymentInformation(context, currencyCode, bodyText);
        return bodyText.toString();
    }

    private void addLastPaymentInformation(Context context, String currencyCode,
                                           StringBuilder bodyText) {
        JSONObject details = getDetails();
        String lastPaymentDateStr = details.optString("lastPaymentDate");
        // With no last payment date nothing is appended, even when an amount is present.
        if (StringUtil.isNullOrEmpty(lastPaymentDateStr)) {
            return;
        }
        // Any role other than CP is shown with the NCP text.
        String role = details.optString("role");
        // optDouble gives NaN for a missing key; cards built by MultipleCaseDashboardData always
        // carry a value, defaulting to 0.0.
        double lastPaymentAmount = details.optDouble("lastPaymentAmount");
        // lastPaymentDate holds the formatted amount; it fills the string's first placeholder, and
        // dateStr fills the second.
        String lastPaymentDate = MoneyUtil.format(currencyCode, lastPaymentAmount);
        Date date = DateUtil.parseISODateString(lastPaymentDateStr);
        String dateStr = DateUtil.getDateInWeekdayDayMonthFormat(context, date);

        int resource = "CP".equals(role) ? R.string.dashboard_case_last_payment_cp :
                R.string.dashboard_case_last_payment_ncp;
        String lastPaymentText = context.getString(resource, lastPaymentDate, dateStr);
        bodyText.append(lastPaymentText);
    }


    private boolean addBalance(Context context, StringBuilder bodyText, String currencyCode) {
        boolean amountAdded = false;
        // Presence is checked, not the value, because MultipleCaseDashboardData adds "balance"
        // only when the server sent balanceDue; a zero balance therefore still shows.
        if (getDetails().has("balance")) {
            String balanceStr =
                    MoneyUtil.format(currencyCode, getDetails().optDouble("balance"));
            bodyText.append(context.getString(R.string.dashboard_case_balance, balanceStr));
            amountAdded = true;
        }
        // Tells getDescriptionText whether text was appended, so it adds a separator only then.
        return amountAdded;
    }

    @Override
    public int getDescriptionMaxLines() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Action cardAction(Context context) {
        // The tap handler uses the tapped view's own context and the caseID from the details.
        return new Action(
                context.getString(R.string.dashboard_case_button),
                view -> CaseDetailsActivity
                        .launchActivity(view.getContext(),
                                getDetails().optString("caseID"),
                                false)
        );
    }
}
