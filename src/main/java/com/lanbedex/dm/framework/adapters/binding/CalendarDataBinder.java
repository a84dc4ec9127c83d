/*
 * Reads the start, end and location address from a message's details JSON and, when the start lies
 * in the future, builds a CalendarClickListener and adds it to the holder as an action labelled
 * with the calendar string.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.CalendarClickListener;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.joda.time.DateTime;
import org.json.JSONObject;

import java.util.Date;

/**
 * Adds an "add to calendar" action to a message that has a start date and time still to come.
 */
public final class CalendarDataBinder {

    private static final String START_DATE_TIME = "startDateTime";
    private static final String END_DATE_TIME = "endDateTime";
    private static final String LOCATION_KEY = "location";
    private static final String ADDRESS_KEY = "address";

    private CalendarDataBinder() {
    }

    public static void addListener(Context context, MessageItem messageItem, String title,
                                   BaseMessageViewHolder holder) {
        JSONObject details = messageItem.getDetails();
        // optString returns an empty string for a missing key, which the empty check catches.
        String startString = details.optString(START_DATE_TIME);
        if (StringUtil.isNullOrEmpty(startString)) {
            return;
        }
        // The text must be in a form Joda's DateTime.parse accepts; otherwise it throws. A start
        // equal to the current time also counts as past, since only after() lets it through.
        Date start = DateTime.parse(startString).toDate();
        // Past events get no calendar action.
        if (!start.after(new Date())) {
            return;
        }
        CalendarClickListener.Builder builder = new CalendarClickListener.Builder(context);
        builder.setTitle(title);
        builder.setStartDateTime(start);
        String endString = details.optString(END_DATE_TIME);
        // The end time is optional; without it the builder gets no end.
        if (!StringUtil.isNullOrEmpty(endString)) {
            builder.setEndDateTime(DateTime.parse(endString).toDate());
        }
        JSONObject location = details.optJSONObject(LOCATION_KEY);
        if (location != null) {
            // A location object without an address gives an empty string here.
            builder.setEventLocation(location.optString(ADDRESS_KEY));
        }
        ActionsDataBinder.addAction(holder, context.getString(R.string.message_calendar), builder.build());
    }
}
