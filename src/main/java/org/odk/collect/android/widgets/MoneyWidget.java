package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.method.DigitsKeyListener;

import java.util.Currency;

import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.preferences.CurrencyCodePreference;

/**
 * An amount of money: a decimal answer shown after the symbol of the configured currency.
 * Amounts are not negative.
 */
public class MoneyWidget extends DecimalWidget {

    public MoneyWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);

        answerView.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        String currencyCode = CurrencyCodePreference.loadPreference(context).get();
        try {
            answerContainer.setPrefixText(Currency.getInstance(currencyCode).getSymbol());
        } catch (IllegalArgumentException e) {
            // an unknown code is shown as it is
            answerContainer.setPrefixText(currencyCode);
        }
    }

    @Override
    protected boolean shouldFilterText() {
        return false;
    }
}
