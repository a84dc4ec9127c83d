/*
 * Builds one display string for an event from an ISO date and optional UTC start and end
 * timestamps. DateUtil does the parsing and localized formatting, and string resources supply the
 * wording. With no date the result is an empty string, and a date alone gives just the short date.
 * Times are added only when a start time is present.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Context
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.utils.DateUtil
import java.util.Date

/**
 * Utility class to format a date, start time and end time of an event for display
 */
object EventDateUtil {

    fun format(
        context: Context,
        eventDateStr: String?,
        startDateTimeStr: String?,
        endDateTimeStr: String?
    ): String {
        return if (!eventDateStr.isNullOrEmpty()) {
            val date = DateUtil.parseISODateString(eventDateStr)
            val datePart = DateUtil.getSystemFormattedHumanReadableDateInShortFormat(context, date)
            if (!startDateTimeStr.isNullOrEmpty()) {
                val startDateTime = DateUtil.parseUTCDateTimeString(startDateTimeStr)
                val startTime = DateUtil.getTimeFromDateTime(context, startDateTime)

                // An end time without a start time is ignored, because this branch is reached only
                // when the start is present.
                val timePart = if (!endDateTimeStr.isNullOrEmpty()) {
                    val endDateTime: Date = DateUtil.parseUTCDateTimeString(endDateTimeStr)
                    val endTime = DateUtil.getTimeFromDateTime(context, endDateTime)
                    context.getString(R.string.event_time_from_to, startTime, endTime)
                } else {
                    context.getString(R.string.event_time_at, startTime)
                }
                context.getString(R.string.event_date_with_time, datePart, timePart)
            } else {
                datePart
            }
        } else {
            ""
        }
    }

}
