/*
 * Builds the appointments summary card: a fixed header, icon and button to the APPOINTMENTS
 * screen, plus the count and a description of the appointment held in the details JSON. The
 * description picks the best available date, formats it, and chooses one of three templates
 * according to which date fields are present.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class AppointmentDashboardData extends DashboardData
{
    private static final String START_TIME = "startDateTime";
    private static final String APPOINTMENT_DATE ="appointmentDate";
    private static final String DUE_DATE = "dueDate";
    private static final String TYPE = "type";

    //region Abstract implementation

    @Override
    public String getPrimaryText(Context context)
    {
        return context.getString(R.string.dashboard_appointments_header);
    }

    @Override
    public Drawable getIcon(Context context)
    {
        return ContextCompat.getDrawable(context, R.drawable.ic_appointment);
    }

    @Override
    public String getSecondaryText(Context context)
    {
        // No appointments gives an empty secondary line rather than a zero count.
        int count = getCount();
        if(count == 0)
        {
            return "";
        }
        else
        {
            return context.getString(R.string.dashboard_appointment_count, getCount());
        }
    }

    @Override
    public String getDescriptionText(Context context)
    {
        if(getCount()==0)
        {
            return context.getString(R.string.dashboard_empty_appointments);
        }
        else
        {
            JSONObject details = getDetails();

            String type = details.optString(TYPE);
            // Replaces the type code with its DMAppointmentType lookup value for display.
            type = CodeLookupCollection.getInstance().get("DMAppointmentType", type).getValue();

            String appointmentDate = details.optString(APPOINTMENT_DATE);

            String dueDate = details.optString(DUE_DATE);

            String startDateTime = details.optString(START_TIME);

            boolean isStartDateEmpty = StringUtil.isNullOrEmpty(startDateTime);
            boolean isAppointmentDateEmpty = StringUtil.isNullOrEmpty(appointmentDate);

            String displayDate;

            // Date precedence is start time, then appointment date, then due date; for example, an
            // empty start with a set appointment date displays the appointment date.
            if(!isStartDateEmpty)
            {
                displayDate=startDateTime;
            }
            else if(!isAppointmentDateEmpty)
            {
                displayDate=appointmentDate;
            }
            else
            {
                displayDate=dueDate;
            }

            // The chosen string is parsed by Joda DateTime's ISO parser and reformatted as
            // weekday, day and month.
            displayDate = DateUtil.getDateInWeekdayDayMonthFormat(context, DateTime.parse(displayDate).toDate());

            Date startTime = null;
            if (!StringUtil.isNullOrEmpty(startDateTime)) {
                startTime = DateTime.parse(startDateTime).toDate();
            }

            if(startTime != null) {
                // startDateTime is reused to hold the formatted time; the emptiness flags were
                // computed from the raw values beforehand, so template choice is unaffected.
                startDateTime = DateUtil.getTimeFromDateTime(context, startTime);
            }

            if(!isStartDateEmpty)
            {
                // The String array is passed as getString's varargs array, so type, time and date
                // fill the format placeholders in that order.
                String str[] = {type, startDateTime, displayDate};
                return context.getString(R.string.dashboard_appointment_body_time_appointment, str);
            }

            if(!isAppointmentDateEmpty)
            {
                String str[] = {type, displayDate};
                return context.getString(R.string.dashboard_appointment_body_appointment, str);
            }

            // Only the due date remains, so the due template is used.
            String str[] = {type, displayDate};
            return context.getString(R.string.dashboard_appointment_body_due, str);

        }
    }

    @Override
    public int getDescriptionMaxLines() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Action cardAction(Context context) {
        return new Action(context.getString(R.string.dashboard_appointments_button),"SCREEN","APPOINTMENTS");
    }

    //endregion

}
