/*
 * Money entry field: createInput swaps in a MoneyEditText. initFields calls createInput during the
 * superclass constructor, so the cast after super is valid, and the currency code then comes from
 * the stored CurrencyCodePreference.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.lanbedex.dm.core.ui.MoneyEditText;

import org.odk.collect.android.preferences.CurrencyCodePreference;

public class FormMoney extends FormEditText {
    public FormMoney(Context context, String propertyName, String hint, SpannableStringBuilder label, boolean mandatory, boolean showError, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, showError, position, resultsKey);
        ((MoneyEditText) getInput()).setCurrencyCode(CurrencyCodePreference.loadPreference(context).get());
    }

    @Override
    protected EditText createInput(Context context) {
        return new MoneyEditText(context);
    }
}
