package com.lanbedex.dm.discussions.data

import android.content.Context
import android.text.format.DateUtils
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.framework.utils.DateUtil
import java.util.Date

/**
 * Applies formatting and styling to discussion post dates
 */
object ConversationDateFormatter {

    fun formatConversationDate(postDate: String?, context: Context) =
        if (!postDate.isNullOrEmpty()) {
            // The parsed date is asserted non-null, so a non-empty string that the parser returns
            // null for throws instead of giving empty text.
            formatConversationDateTime(DateUtil.parseUTCDateTimeString(postDate)!!, context)
        } else {
            ""
        }

    /**
     * 1) Today = show time
     * 2) Yesterday = show relative date
     * 3) This week = show relative date
     * 4) Within the last year = show numeric date
     * 5) Older = show numeric date
     *
     * Formats date time to show on the conversation list view
     */
    fun formatConversationDateTime(postDate: Date, context: Context): String {

        val dateRelativeToToday =
            DateUtil.getCalendarDayDiff(postDate, DateUtil.getCurrentDateWithoutTime())

        return when {

            dateRelativeToToday == 0L -> {
                // Today
                DateUtil.getTimeFromDateTime(context, postDate)
            }
            // Yesterday and this week share this branch. Any day difference below 7 other than 0,
            // including negative values, gives a relative date. A difference of 7 or more gives a
            // numeric date.
            dateRelativeToToday < 7L -> {
                // This week
                DateUtil.relativeDate(context, postDate)
            }
            else -> {
                DateUtil.getSystemFormattedHumanReadableNumericDate(context, postDate)
            }
        }
    }

    /**
     * Formats a user input date time into a date and time.
     *
     * 1 - Two to seven days from today: relative day + time
     * 2 - Otherwise: navigation day with abbreviated date + time
     */
    fun formatConversationPostDateTime(postDateTime: Date?, context: Context): String {

        // A null date skips all formatting and returns an empty string.
        postDateTime?.let {

            val calendarDayDiff =
                DateUtil.getCalendarDayDiff(postDateTime, DateUtil.getCurrentDateWithoutTime())

            // Differences of 2 to 7 get a relative day. 0, 1 and 8 or more use the navigation day
            // string with an abbreviated date.
            val dayText = if (calendarDayDiff >= 2 && calendarDayDiff < 8) {

                // Within the week
                DateUtil.relativeDate(context, postDateTime)
            } else {

                DateUtil().getNavigationDayString(
                    context,
                    postDateTime,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
                )
            }

            val dateTimeText = DateUtils.formatDateTime(
                context,
                postDateTime.time,
                DateUtils.FORMAT_SHOW_TIME
            )

            // The day text and the time are joined through a string resource, so their order and
            // separator come from resources.
            return context.getString(R.string.discussion_post_date_time, dayText, dateTimeText)
        }

        return ""
    }
}
