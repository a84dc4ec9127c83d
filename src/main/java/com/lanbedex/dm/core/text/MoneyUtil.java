package com.lanbedex.dm.core.text;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Provides helper methods to perform money format actions.
 */
public final class MoneyUtil {
    /**
     * Prevents instances of <code>MoneyUtil</code> from being created.
     */
    private MoneyUtil() {
        // Throws so that even a reflective call cannot create an instance.
        throw new RuntimeException("No instances of MoneyUtil");
    }

    /**
     * Format given number to currency format.
     *
     * @param amount the amount to be formatted as currency.
     * @return the formatted amount.
     */
    public static String format(double amount) {
        // valueOf goes through the double's shortest decimal text, so 2.675 stays 2.675 instead of
        // its binary expansion; the default HALF_EVEN rounding then gives "2.68".
        BigDecimal amountBigDecimal = BigDecimal.valueOf(amount);

        // Always two decimals, no grouping, separator from the default locale: 1234.5 gives
        // "1234.50".
        DecimalFormat nf = new DecimalFormat ("0.00");
        return nf.format(amountBigDecimal);
    }

    /**
     * Format given number to currency format with give currency code.
     *
     * @param currencyCode the currency code for the of the currency formatting to use.
     * @param amount the amount to be formatted as currency.
     * @return the formatted amount.
     */
    public static String format(String currencyCode, double amount) {
        return getNumberFormat(currencyCode).format(amount);
    }

    /**
     * Retrieves the grouping separator based on the current device locale.
     *
     * @return the grouping separator based on the current device locale.
     */
    public static char getGroupingSeparator() {
        return (new DecimalFormatSymbols()).getGroupingSeparator();
    }

    /**
     * Retrieves the decimal separator based on the current device locale.
     *
     * @return the decimal separator based on the current device locale.
     */
    public static char getDecimalSeparator() {
        return (new DecimalFormatSymbols()).getDecimalSeparator();
    }

    private static NumberFormat getNumberFormat(String currencyCode) {
        // Layout and symbol placement follow the default locale; only the currency is replaced.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        // A null code throws NullPointerException and an unknown one IllegalArgumentException.
        Currency currency = Currency.getInstance(currencyCode);
        formatter.setCurrency(currency);
        return formatter;
    }

    /**
     * Check the passed in value to determine if it is equivalent to zero.
     *
     * @param currencyValue the currency value to check against.
     * @return true if the currency value is zero.
     */
    public static boolean isZero(String currencyValue) {
        // True for "0", "0.00" or "-0"; null, blank or unparseable text gives false.
        if(currencyValue != null && !currencyValue.trim().isEmpty()) {
            try {
                double value = Double.parseDouble(currencyValue);

                if(value == 0) {
                    return true;
                }
            } catch(NumberFormatException nfe) {
                return  false;
            }

        }

        return  false;
    }
}
