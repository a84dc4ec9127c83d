/*
 * Opens the device's calendar editor pre-filled with an event when clicked. The nested Builder
 * collects title, description, location, start and end times and the all-day flag. Its build()
 * passes them to the private constructor, so instances come only from the Builder. onClick packs
 * the values into an ACTION_EDIT intent with the event item MIME type and starts it through the
 * app's navigator. Any exception from starting it becomes a "no calendar" toast.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.R;

import java.util.Date;

public final class CalendarClickListener implements View.OnClickListener {
    private final String subject;
    private final String location;
    private final String notes;
    private final Date startDate;
    private final Date endDate;
    private final Context context;
    private final boolean allDay;

    /**
     * Parameter order is subject, location, notes, and build() passes title, eventLocation,
     * description in that same order.
     */
    private CalendarClickListener(Context context, String subject, String location, String notes, Date startDate, Date endDate, boolean areAllDayEvents) {
        this.subject = subject;
        this.location = location;
        this.notes = notes;
        this.startDate = startDate;
        this.endDate = endDate;
        this.context = context;
        this.allDay = areAllDayEvents;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Start and end times are optional. When set, they are sent as epoch milliseconds from
        // Date.getTime(); when null, the extra is left out.
        if (startDate != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
        }
        if (endDate != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
        }
        // Title, description and location are always put, even when null.
        intent.putExtra(CalendarContract.Events.TITLE, subject);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, notes);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // Always sent; it stays false unless setAllDay(true) was called on the builder.
        intent.putExtra(CalendarContract.Events.ALL_DAY, allDay);
        try{
            ActivityNavigator.INSTANCE.startActivity(context, intent, true);
        }catch (Exception e){
            Toast.makeText(context, R.string.error_no_calendar, Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private final Context context;
        private Date startDateTime;
        private Date endDateTime;
        private String title;
        private String description;
        private String eventLocation;
        private boolean allDay;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartDateTime(Date startDateTime){
            this.startDateTime = startDateTime;
            return this;
        }

        public Builder setEndDateTime(Date endDateTime){
            this.endDateTime = endDateTime;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource at once with the builder's context. Whichever title setter
         * is called last wins.
         */
        public Builder setTitleResource(int title){
            this.title = context.getString(title);
            return this;
        }

        public Builder setDescription(String description){
            this.description = description;
            return this;
        }

        public Builder setEventLocation(String eventLocation){
            this.eventLocation = eventLocation;
            return this;
        }

        public Builder setAllDay(boolean allDay){
            this.allDay = allDay;
            return this;
        }

        /**
         * Fields never set stay null, or false for allDay; onClick handles null dates by leaving
         * them out.
         */
        public CalendarClickListener build(){
            return new CalendarClickListener(context, title, eventLocation, description, startDateTime, endDateTime, allDay);
        }
    }
}
