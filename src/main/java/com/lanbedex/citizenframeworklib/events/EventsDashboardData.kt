/*
 * Builds the text and tap action for a dashboard card that summarizes upcoming events. Subclasses
 * parse the event, name the screens and the detail activity, and persist the event. The shared
 * `count` picks the branch: zero shows a "no events" message and no action, one opens the event's
 * detail screen when that screen has fields, and more go to the events list screen. The parsed
 * event and the detail-screen check are each computed once per instance and reused by both text
 * and action.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Context
import android.content.Intent
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.DashboardData
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.ClickChecker
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.utils.DateUtil
import java.util.Locale

abstract class EventsDashboardData<EVENT : Event> : DashboardData() {
    /**
     * Parsed lazily on first access and cached, so `parseEventData` runs at most once per
     * instance, even when it returns null.
     */
    protected val eventData: EventData<EVENT>? by lazy(this::parseEventData)
    /**
     * One checker per card instance, shared by every detail action this card creates, so rapid
     * repeated taps launch one activity.
     */
    private val clickChecker: ClickChecker = ClickChecker()
    /**
     * Cached per instance; if the detail screen has no fields, a single event still falls back to
     * the list screen action.
     */
    protected val canViewDetails: Boolean by lazy { DynamicScreenLoader.hasDynamicScreenWithFields(getEventDetailScreenId()) }

    abstract fun parseEventData(): EventData<EVENT>?
    abstract fun getEventsListScreenNavID(): String?
    abstract fun getEventDetailScreenId(): String
    abstract fun getEventDetailActivityClass(): Class<*>

    override fun getSecondaryText(context: Context): String {
        return context.getString(R.string.dashboard_upcoming_events, count)
    }

    override fun getDescriptionText(context: Context): CharSequence {
        if (count <= 0) {
            // Reuses the lowercased primary text inside the message, e.g. a primary text of
            // "Appointments" becomes "appointments".
            return context.getString(R.string.dashboard_no_upcoming_events, getPrimaryText(context).lowercase(Locale.ROOT))
        }

        val upcomingEventData = eventData
        // Inside `run`, `this` is the title string. A non-empty `startDateTime` takes priority
        // over `date`. If both are null or empty, the result is "" rather than the bare title.
        return if (upcomingEventData == null) "" else "${upcomingEventData.title()}".run {
            (formatIfNotEmpty(upcomingEventData.startDateTime) { formatStartDateTime(context, this, it) }
                    ?: formatIfNotEmpty(upcomingEventData.date) { formatDate(context, this, it) } ?: "")
        }
    }

    private fun formatIfNotEmpty(value: String?, formatAction: (String) -> String): String? {
        if (!value.isNullOrEmpty()) {
            return formatAction(value)
        }

        return null
    }

    private fun formatStartDateTime(context: Context, subject: String, startTime: String): String {
        // The start value is read as a UTC date-time and then split into a weekday-day-month date
        // and a time for the message.
        val parsedTime = DateUtil.parseUTCDateTimeString(startTime)
        val dateString = DateUtil.getDateInWeekdayDayMonthFormat(context, parsedTime)
        val timeString = DateUtil.getTimeFromDateTime(context, parsedTime)
        return context.getString(R.string.dashboard_appointment_body_time_appointment, subject, timeString, dateString)
    }

    private fun formatDate(context: Context, subject: String, startTime: String): String {
        return context.getString(
            R.string.dashboard_appointment_body_appointment,
            subject,
            DateUtil.getDateInWeekdayDayMonthFormat(context, DateUtil.parseISODateString(startTime))
        )
    }

    override fun cardAction(context: Context): Action? {
        // With count 0 there is no action. With count 1 and a detail screen, the detail action is
        // used, and it can itself be null. Any other count opens the list screen by its nav ID.
        return if (count <= 0) null else {
            if (count == 1 && canViewDetails) {
                openEventDetailAction(context)
            } else Action(
                null,
                "SCREEN",
                getEventsListScreenNavID()
            )
        }
    }

    protected fun openEventDetailAction(context: Context): Action? {
        val event = eventData ?: return null
        val eventID = event.id ?: return null
        val eventType = event.type ?: return null

        // Runs when the action is built, not when it is clicked, so the event is saved even if the
        // card is never tapped.
        safelySaveEvent(context, event)

        return Action(
            null
        ) { v ->
            if (clickChecker.canClickCheck()) {
                // The detail activity receives both the id and the type; a missing id or type
                // returns no action at all.
                val intent = Intent(v.context, getEventDetailActivityClass()).apply {
                    putExtra("eventID", eventID)
                    putExtra("eventType", eventType)
                }
                ActivityNavigator.startActivity(v.context, intent, true)
            }
        }
    }

    abstract fun safelySaveEvent(context: Context, event: EventData<EVENT>)
}
