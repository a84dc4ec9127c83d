package com.lanbedex.cseselfservicelib.payments

import android.app.Activity
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences

/**
 * Asks for an app rating after a payment: only when the payment just made succeeded and the user
 * has made at least the configured number of payments.
 */
object PaymentAppRatingCheck {

    @JvmStatic
    fun performAppRatingCheck(activity: Activity?) {
        if (activity == null) {
            return
        }
        val sharedPreferences = CSESharedPreferences.getInstance()
        if (sharedPreferences.isLastMadePaymentSuccess &&
            sharedPreferences.paymentCount >= sharedPreferences.minPaymentsForRating
        ) {
            AppRatingsController.showAppRatingsInformationalIfNeeded(activity)
        }
    }
}
