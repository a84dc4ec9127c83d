/*
 * Reads designees from shared preferences and turns each into a DesigneeRow for display. The rows
 * come out newest start first, with their dates formatted through DateUtil.
 */
package com.lanbedex.dm.framework.designee

import android.content.Context
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

object DesigneeLoader {
    fun listDesignees(
        context: Context,
        sharedPreferences: LanbedexSharedPreferences,
    ): List<DesigneeRow> = sharedPreferences.listDesignees()
        .sortedByDescending { it.fromDate }
        .map { caseWorker ->
            val fromDateFormatted =
                DateUtil.getSystemFormattedHumanReadableDate(
                  context,
                  DateUtil.parseISODateString(caseWorker.fromDate))
            // Read once into a local value so that the null check below can smart-cast it.
            val toDate = caseWorker.toDate
            // Show a "from - to" range only when an end date is set
            val dateFormatted = if (toDate != null && !toDate.isBlank()) {
                val toDateFormatted = DateUtil.getSystemFormattedHumanReadableDate(context, DateUtil.parseISODateString(toDate))
                // The designee_dates string resource receives the formatted start date first and
                // the end date second.
                context.getString(R.string.designee_dates, fromDateFormatted, toDateFormatted)
            } else {
              fromDateFormatted
            }

            // A null comment becomes an empty string, while the phone and email values pass
            // through unchanged.
            DesigneeRow(
                caseWorker.internalID,
                caseWorker.fullName,
                caseWorker.userName,
                dateFormatted,
                caseWorker.comments ?: "",
                caseWorker.landlinePhoneNumber,
                caseWorker.mobilePhoneNumber,
                caseWorker.emailAddress
            )
        }
}
