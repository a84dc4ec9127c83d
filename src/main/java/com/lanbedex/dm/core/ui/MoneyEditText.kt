package com.lanbedex.dm.core.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import java.util.Currency

/**
 * Edit text for an amount of money: it takes decimal numbers and shows the currency's symbol as
 * its hint.
 */
class MoneyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DMEditText(context, attrs) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    /**
     * @param currencyCode ISO 4217 code, e.g. "USD"; an unknown code leaves the hint unchanged
     */
    fun setCurrencyCode(currencyCode: String?) {
        if (currencyCode.isNullOrEmpty()) return
        try {
            hint = Currency.getInstance(currencyCode).symbol
        } catch (e: IllegalArgumentException) {
            // not an ISO 4217 code
        }
    }
}
