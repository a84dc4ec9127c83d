/*
 * Fills a recertification message card showing the case type label and the recertification date.
 * The date is parsed from ISO text and formatted as weekday, day and month. If the date is still
 * in the future, a calendar action is added to the overflow button as an all-day event that starts
 * at the beginning of that day and ends one day later; otherwise the overflow button and actions
 * row are hidden. The image and map are always hidden.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.views.OverflowButton;

import java.util.Date;

import org.json.JSONObject;

public class ReCertificationMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_TYPE = "caseType";
    private static final String DATE = "date";

    @Override
    public void bind(Context context, MessageItem messageItem, BaseMessageViewHolder holder, int position) {
        JSONObject details = messageItem.getDetails();
        // Missing keys give empty strings through optString; the parsed date is used both for the
        // text and for the future check.
        String appointmentDate = details.optString(DATE);
        String caseType = details.optString(CASE_TYPE);

        String licenceTypeLabel = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        String body = context.getString(R.string.messages_recertification_body);

        Date dateTime = DateUtil.parseISODateString(appointmentDate);
        final String dateString = formatDate(context, dateTime);
        holder.getDescription().setText(String.format(body, licenceTypeLabel, dateString));
        holder.getProgressButton().setVisibility(View.GONE);

        OverflowButton overflowButton = holder.getOverflowButton();

        // Only a future date gets the calendar action, since a past date has nothing to add to the
        // calendar.
        if (DateUtil.isDateInFuture(dateTime)) {
            final String calendarLabel = context.getString(R.string.message_calendar);
            // Removing the time and ending the event one day later makes the entry cover exactly
            // that single day when setAllDay is true.
            Date startDate = DateUtil.getDateWithoutTime(dateTime);

            CalendarClickListener.Builder listenerBuilder = new CalendarClickListener.Builder(context);
            listenerBuilder.setTitleResource(R.string.messages_recertification_calendar_title);
            listenerBuilder.setStartDateTime(startDate);
            listenerBuilder.setEndDateTime(DateUtil.addDay(startDate, true));
            listenerBuilder.setAllDay(true);

            overflowButton.getActions().add(new Action(calendarLabel, listenerBuilder.build()));
            overflowButton.setVisibility(View.VISIBLE);

            holder.getActionsRow().setVisibility(View.VISIBLE);
        } else {
            overflowButton.setVisibility(View.GONE);
            holder.getActionsRow().setVisibility(View.GONE);
        }

        // The image and map are hidden whichever branch ran.
        holder.getMessageImage().setVisibility(View.GONE);
        holder.getMapView().setVisibility(View.GONE);
        holder.getOverflowButton().setVisibility(View.GONE);
    }

    private String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }
}
