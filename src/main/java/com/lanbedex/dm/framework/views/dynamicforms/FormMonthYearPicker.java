/*
 * Keeps the picked month and year as two ints, with -1 meaning no value, and derives both the
 * stored and the shown string from them. setValue parses a stored string back into the ints, and
 * the dialog sets them when OK is tapped, then updates the edit text and validates again.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picker of a month and a year, e.g. the expiry of a card. The value is stored as "MM-yyyy" and
 * shown as "MM/yyyy".
 */
public class FormMonthYearPicker extends FormPicker {

    private static final int YEARS_AHEAD = 20;

    private final Context context;
    private int month = -1;
    private int year = -1;

    public FormMonthYearPicker(Context context, String propertyName, String hint, SpannableStringBuilder label,
                               boolean mandatory, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, position, resultsKey);
        this.context = context;
    }

    @Override
    protected void showPickerDialog() {
        Calendar now = Calendar.getInstance();
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar counts months from 0, so one is added; with no value yet, the dialog opens on
        // the current month.
        monthPicker.setValue(month == -1 ? now.get(Calendar.MONTH) + 1 : month);
        NumberPicker yearPicker = new NumberPicker(context);
        int currentYear = now.get(Calendar.YEAR);
        // The lower bound drops to an earlier saved year so that value can still be shown, e.g. a
        // year five years back gives a range from it to twenty years ahead; otherwise the range
        // starts at the current year.
        yearPicker.setMinValue(Math.min(currentYear, year == -1 ? currentYear : year));
        yearPicker.setMaxValue(currentYear + YEARS_AHEAD);
        yearPicker.setValue(year == -1 ? currentYear : year);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);

        new AlertDialog.Builder(context)
                .setTitle(getDisplayText())
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    month = monthPicker.getValue();
                    year = yearPicker.getValue();
                    setEditTextValue(formatDisplay());
                    // Validating again with showError true updates the field's error state now
                    // that it has a value.
                    isFieldValid(true, null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private String formatDisplay() {
        return String.format(Locale.ROOT, "%02d/%04d", month, year);
    }

    @Override
    public String getValue() {
        // Testing month alone is enough because both ints are always set together, e.g. month 3
        // gives "03" followed by the year padded to four digits.
        return month == -1 ? "" : String.format(Locale.ROOT, "%02d-%04d", month, year);
    }

    @Override
    public void setValue(String value) {
        month = -1;
        year = -1;
        if (!StringUtil.isNullOrEmpty(value)) {
            // Anything other than exactly two dash-separated integers leaves both at -1, so the
            // field shows no value.
            String[] parts = value.split("-");
            if (parts.length == 2) {
                try {
                    month = Integer.parseInt(parts[0]);
                    year = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    // Both are reset because month may already have been parsed when the year
                    // fails.
                    month = -1;
                    year = -1;
                }
            }
        }
        setEditTextValue(month == -1 ? null : formatDisplay());
    }

    /**
     * A month and year picked from the dialog are always valid.
     */
    @Override
    protected boolean validateValue(ErrorCallback callback) {
        hideError();
        return true;
    }
}
