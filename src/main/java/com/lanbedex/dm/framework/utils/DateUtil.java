/*
 * Converts between java.util.Date, Joda LocalTime and LocalDate, ISO strings and localized display
 * text, and builds relative labels such as today, tomorrow, yesterday or a count of days. Relative
 * labels compare against getCurrentDateWithoutTime, which is local midnight at the start of today.
 * Some compare by whole calendar days through Joda Days.daysBetween and others by millisecond
 * differences truncated to days in getDateDiff, so the same date can land in different branches
 * depending on which helper a caller goes through. Every formatter is built inside the call that
 * uses it, and no mutable state is kept between calls. Parse helpers turn a ParseException into an
 * unchecked RuntimeException, and the JSON helpers substitute date tokens in the serialised text
 * before parsing it back.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class DateUtil {

    /**
     * Pattern shared by parseStringAsTime and parseTimeAsString: a 24-hour clock with seconds.
     */
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * The 'Z' is quoted, so it is matched as a literal character and no offset is read from the
     * text; the two UTC methods set the formatter's zone to UTC themselves.
     */
    public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final int MILLISECONDS_IN_SEC = 1000;
    private static final String TAG = "DateUtil";
    /**
     * Tolerance in days used by calculateAge when comparing the birthday's day of year with
     * today's.
     */
    private static final int LEAP_YEAR_OFFSET = 3;
    private static final int MONTHS_IN_YEAR = 12;
    private static final int FINAL_MONTH = 11;
    private static final int SECONDS_IN_HOUR = 60 * 60;
    private static final int SECONDS_IN_MIN = 60;
    /**
     * Values below this get a leading zero in formatRecordingTimer.
     */
    private static final int TEN = 10;

    // Number of days that triggers display of exact date instead of the relative day
    // e.g. Last Tuesday, 8.31pm
    public static final int RELATIVE_DATE_TRANSITION_DAYS = 7;

    /**
     * Moves the date by one calendar day in the default time zone and keeps the time of day.
     * Calendar rolls the month and year over, so the last day of a month becomes the first of the
     * next. replaceDateTokens chains these calls to reach each offset.
     */
    public static Date addDay(Date date, boolean moveForward) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (moveForward) {
            c.add(Calendar.DATE, 1);
        } else {
            c.add(Calendar.DATE, -1);
        }
        return c.getTime();

    }

    /*
     * format the time as minutes and seconds
     *
     * @param long time
     *
     * @return String
     */
    public static String formatTime(long time) {
        // Clearing to UTC makes the millisecond value read as a duration from the epoch with no
        // local offset. The pattern drops hours, so 108000 ms gives "01:48s", and 3708000 ms (1 h
        // 1 min 48 s) also gives "01:48s".
        Time timeObj = new Time();
        timeObj.clear("UTC");
        timeObj.set(time);
        // 01:48s instead of 00:01:48s
        return timeObj.format("%M:%Ss");
    }

    /**
     * Gets the system formatted date.
     *
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedDate(Context mContext, String date) {
        // Parses with ISO_DATE_FORMAT in the default zone. An unparsable string throws
        // RuntimeException here instead of reaching the null check of the Date overload.
        Date dateObj = parseISODateString(date);
        return getSystemFormattedDate(mContext, dateObj);
    }

    /**
     * Gets the system formatted numeric date.
     *
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedDate(Context mContext, Date date) {
        // A null date yields an empty string, as in the other getSystemFormatted methods. The
        // numeric flag gives the locale's digit-only form of the date, including the year.
        if (date != null) {
            return DateUtils.formatDateTime(mContext, date.getTime(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
        }
        return "";
    }

    /**
     * Gets the system formatted human readable date.
     *
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableDate(Context mContext, Date date) {
        if (date != null) {
            return DateUtils
                    .formatDateTime(mContext, date.getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

        }
        return "";
    }

    /**
     * Gets the system formatted human readable date and time.
     *
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableDateTime(Context mContext, Date date) {
        if (date != null) {
            return DateUtils
                    .formatDateTime(mContext, date.getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

        }
        return "";
    }

    /**
     * Gets the system formatted human readable numeric date.
     *
     * @param date the date
     * @return the system formatted date
     */
    public static String getSystemFormattedHumanReadableNumericDate(Context mContext, Date date) {
        if (date != null) {
            return DateUtils.formatDateTime(mContext, date.getTime(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

        }
        return "";
    }

    /**
     * Serialises the object, replaces date tokens as plain text, and parses the result back. Each
     * replacement is an ISO date made of digits and dashes, so the text stays valid JSON when the
     * token sits inside a string value. A null object is returned unchanged.
     */
    public static JSONObject replaceDateTokens(JSONObject jsonObject) {
        if (jsonObject != null) {
            //let's convert the json to a string. This will allow us to do simple string replacement
            //then de-serialise the result back to a json object
            String jsonString = jsonObject.toString();
            //these tokens need to be swapped for current dates
            String TOKEN_TODAY = "@TODAY@";
            String TOKEN_TODAY_PLUS = "@TODAY+";
            String TOKEN_TODAY_MINUS = "@TODAY-";

            //first use the TODAY token
            Date today = new Date();
            // @TODAY@ cannot match the offset tokens, because those continue with '+' or '-' after
            // TODAY instead of '@'.
            jsonString = jsonString.replace(TOKEN_TODAY, DateUtil.getISODateString(today));

            //for @TODAY+n@ we use consecutive days in the future. up to 99
            int count = 1;
            Date date = today;
            // Each pass advances the date by one more day, so pass n replaces @TODAY+n@. The
            // trailing '@' in the token stops @TODAY+1@ from matching inside @TODAY+12@. Offsets
            // of 100 or more are left in the text untouched.
            while (count < 100) {
                date = DateUtil.addDay(date, true);
                jsonString = jsonString.replace(TOKEN_TODAY_PLUS + count + "@",
                        DateUtil.getISODateString(date));
                count++;
            }

            //and @TODAY-n@ we use consecutive days in the past. up to 99
            count = 1;
            date = today;
            // The same walk backwards: pass n replaces @TODAY-n@ with the date n days before
            // today.
            while (count < 100) {
                date = DateUtil.addDay(date, false);
                jsonString = jsonString.replace(TOKEN_TODAY_MINUS + count + "@",
                        DateUtil.getISODateString(date));
                count++;
            }

            //after replacing date tokens in json as string, convert back to json object
            try {
                // If the substituted text fails to parse, the error is logged and the original
                // object is returned.
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException err) {
                LogUtil.error(TAG, err);
            }

        }
        return jsonObject;
    }

    /**
     * The same token walk as replaceDateTokens, but each token becomes the locale's abbreviated
     * human-readable date instead of an ISO date. A null object is returned unchanged.
     */
    public static JSONObject replaceDateTokensWithReadableDate(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            //let's convert the json to a string. This will allow us to do simple string replacement
            //then de-serialise the result back to a json object
            String jsonString = jsonObject.toString();
            //these tokens need to be swapped for current dates
            String TOKEN_TODAY = "@TODAY@";
            String TOKEN_TODAY_PLUS = "@TODAY+";
            String TOKEN_TODAY_MINUS = "@TODAY-";

            //first use the TODAY token
            Date today = new Date();
            jsonString = jsonString.replace(TOKEN_TODAY, DateUtil.getSystemFormattedHumanReadableDate(context, today));

            //for @TODAY+n@ we use consecutive days in the future. up to 99
            int count = 1;
            Date date = today;
            while (count < 100) {
                date = DateUtil.addDay(date, true);
                jsonString = jsonString.replace(TOKEN_TODAY_PLUS + count + "@",
                        DateUtil.getSystemFormattedHumanReadableDate(context, date));
                count++;
            }

            //and @TODAY-n@ we use consecutive days in the past. up to 99
            count = 1;
            date = today;
            while (count < 100) {
                date = DateUtil.addDay(date, false);
                jsonString = jsonString.replace(TOKEN_TODAY_MINUS + count + "@",
                        DateUtil.getSystemFormattedHumanReadableDate(context, date));
                count++;
            }

            //after replacing date tokens in json as string, convert back to json object
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException err) {
                LogUtil.error(TAG, err);
            }

        }
        return jsonObject;
    }

    public static Date parseUTCDateTimeString(String dateString) {
        try {
            // Without the explicit UTC zone, the literal 'Z' would leave the text read as
            // device-local time. A mismatch with the pattern throws a RuntimeException wrapping
            // the ParseException.
            SimpleDateFormat iso8601Format = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.ENGLISH);
            iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return iso8601Format.parse(dateString);
        } catch (ParseException err) {
            throw new RuntimeException(err);
        }
    }

    public static String getUTCDateTimeString(Date date) {
        // Formats in UTC regardless of the device zone, producing the same shape that
        // parseUTCDateTimeString accepts.
        SimpleDateFormat iso8601Format = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.ENGLISH);
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso8601Format.format(date);
    }

    public static LocalTime parseStringAsTime(String timeString) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(TIME_FORMAT).withLocale(Locale.ENGLISH);
        // Seconds are discarded after parsing, so "14:30:45" becomes 14:30:00. Text that doesn't
        // match HH:mm:ss makes Joda throw IllegalArgumentException.
        return LocalTime.parse(timeString, formatter).withSecondOfMinute(0);
    }

    public static String parseTimeAsString(LocalTime time) {
        return time.toString(DateTimeFormat.forPattern(TIME_FORMAT).withLocale(Locale.ENGLISH));
    }

    public static LocalTime convertDateToLocalTime(Date date) {
        // Uses Joda's default zone to read the wall-clock time of the instant.
        DateTime dateTime = new DateTime(date);
        return dateTime.toLocalTime();
    }

    public static String getISODateString(Date date) {
        // No zone is set, so the day is taken in the device's default zone, unlike
        // getUTCDateTimeString.
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.ENGLISH);
        return sdf.format(date);
    }

    public static Date parseISODateString(String dateString) {
        try {
            // The result is local midnight of that day. parse(String) does not require the whole
            // text to be consumed, so characters after the date are ignored.
            SimpleDateFormat isoFormat = new SimpleDateFormat(ISO_DATE_FORMAT, Locale.ENGLISH);
            return isoFormat.parse(dateString);
        } catch (ParseException err) {
            throw new RuntimeException(err);
        }
    }

    public static boolean isDateInFuture(Date date) {
        Date currentDate = new Date();
        // Inclusive: an instant equal to now counts as in the future.
        return date.getTime() >= currentDate.getTime();
    }

    public static boolean isFutureDateAfterPastDate(Date futureDate, Date pastDate) {
        // Strict: equal instants return false.
        return futureDate.getTime() > pastDate.getTime();
    }

    private static String relativeDate(Date date) {
        // The one-day minimum resolution makes the platform phrase the span in days or coarser
        // units, never in hours or minutes.
        CharSequence ago = DateUtils.getRelativeTimeSpanString(date.getTime(), new Date().getTime(),
                24 * DateUtils.HOUR_IN_MILLIS);
        return (String) ago;
    }

    /**
     * Today is checked first with DateUtils.isToday. The truncated millisecond difference from
     * today's midnight then picks the label: dates a week or more in the past show the exact date,
     * and everything else falls through to the platform span text.
     */
    public static String relativeDate(Context context, Date date) {
        //check if date is today
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.cal_today);
        }
        //check if date is yesterday or tomorrow
        if (DateUtil.getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) == 0) {
            if (DateUtil.isDateInFuture(date)) {
                return context.getString(R.string.cal_tomorrow);
            }
            return context.getString(R.string.cal_yesterday);
        }

        // Only past dates give positive values here. A date eight days before midnight gives 8 and
        // shows the exact date, while future dates fall through to the span text.
        if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) >= RELATIVE_DATE_TRANSITION_DAYS) {
            return getSystemFormattedHumanReadableDate(context, date);
        }

        return relativeDate(date);
    }

    public static String relativeNumberOfDays(Context context, Date date) {
        // Whole calendar days between today and the date, without sign, compared below as
        // formatted text.
        String numberOfDays = calculateAbsoluteNoOfDays(date, true);

        if (numberOfDays.equalsIgnoreCase("0")) {
            return context.getString(R.string.cal_today);
        }
        if (numberOfDays.equalsIgnoreCase("1")) {
            // The day count carries no sign, so the direction comes from comparing the date with
            // now.
            if (DateUtil.isDateInFuture(date)) {
                return context.getString(R.string.cal_tomorrow);
            }
            return context.getString(R.string.cal_yesterday);
        }
        if (DateUtil.isDateInFuture(date)) {
            // cal_in_few_days and cal_few_days_ago take the count as their format argument.
            return String.format(context.getString(R.string.cal_in_few_days), numberOfDays);
        }
        return String.format(context.getString(R.string.cal_few_days_ago), numberOfDays);
    }

    public static String relativeDateTime(Context context, Date date) {
        String relativeDate = relativeDate(context, date);
        String timeStr = getTimeFromDateTime(context, date);
        // The date_time resource receives the relative date first and the locale's time second.
        return String.format(context.getString(R.string.date_time), relativeDate, timeStr);
    }

    public static String relativeDate(DateTime dateTime) {
        // Goes straight to the platform span text, so the today and yesterday labels of the
        // Context overload don't apply here.
        Date date = dateTime.toDate();
        return relativeDate(date);
    }

    /**
     * Gets the relative date difference for display.
     *
     * @param context       current context
     * @param dateTime      the date time
     * @param showFullLabel true if you wish to show full label including the date
     * @return the relative date difference for display
     */
    public static String getRelativeDateDifferenceForDisplay(Context context, String dateTime, boolean showFullLabel) {
        // Throws RuntimeException for text that isn't yyyy-MM-dd.
        Date date = DateUtil.parseISODateString(dateTime);
        String dateInHumanFormat = DateUtil.getSystemFormattedHumanReadableDate(context, date);

        // Signed calendar days from today: negative is past, positive is ahead. For a date three
        // days ago, days is -3 and absNoOfDays is "3", which gives the overdue label; two or more
        // days ahead gives the due label.
        long days = calculateDifferenceInDays(date);
        String absNoOfDays = calculateAbsoluteNoOfDays(date, true);
        if (days < -1) {
            if (showFullLabel) {
                return context.getString(R.string.reminder_overdue_full, absNoOfDays, dateInHumanFormat);
            } else {
                return context.getString(R.string.days_overdue, absNoOfDays);
            }
        }
        if (days == -1) {
            if (showFullLabel) {
                return context.getString(R.string.reminder_yesterday_full, dateInHumanFormat);
            } else {
                return context.getString(R.string.cal_yesterday);
            }
        }
        if (days == 0) {
            if (showFullLabel) {
                return context.getString(R.string.reminder_today_full, dateInHumanFormat);
            } else {
                return context.getString(R.string.cal_today);
            }
        }
        if (days == 1) {
            if (showFullLabel) {
                return context.getString(R.string.reminder_tomorrow_full, dateInHumanFormat);
            } else {
                return context.getString(R.string.cal_tomorrow);
            }
        }

        if (showFullLabel) {
            return context.getString(R.string.reminder_due_full, absNoOfDays, dateInHumanFormat);
        } else {
            return context.getString(R.string.days, absNoOfDays);
        }

    }

    /**
     * The short label, without the human-readable date.
     */
    public static String getRelativeDateDifferenceForDisplay(Context context, String dateTime) {
        return getRelativeDateDifferenceForDisplay(context, dateTime, false);
    }

    public static String calculateAbsoluteNoOfDays(String date, boolean addOne) {
        Date formattedDate = DateUtil.parseISODateString(date);
        // The signed calendar-day difference made absolute. With addOne false, one is subtracted,
        // so a date five days away gives "4" and today gives "-1".
        long noOfDays = Math.abs(calculateDifferenceInDays(formattedDate));
        if (!addOne) {
            noOfDays = noOfDays - 1;
        }
        return StringUtil.getFormattedNumber(noOfDays);
    }

    public static String calculateAbsoluteNoOfDays(Date date, boolean addOne) {
        // Shares the count with calculateAbsoluteNoOfDaysRaw and only adds number formatting.
        return StringUtil.getFormattedNumber(calculateAbsoluteNoOfDaysRaw(date, addOne));
    }

    public static long calculateAbsoluteNoOfDaysRaw(Date date, boolean addOne) {
        long noOfDays = Math.abs(calculateDifferenceInDays(date));
        if (!addOne) {
            noOfDays = noOfDays - 1;
        }
        return noOfDays;
    }

    /**
     * Converting both sides to Joda LocalDate in the default zone drops the time of day, so the
     * result counts midnights crossed: any time yesterday gives -1 and any time tomorrow gives 1.
     */
    private static long calculateDifferenceInDays(Date date) {
        Date currentDate = DateUtil.getCurrentDateWithoutTime();
        Days d = Days.daysBetween(new LocalDate(currentDate), new LocalDate(date));
        return d.getDays();
    }

    /**
     * Midnight at the start of today, in the default zone.
     */
    public static Date getCurrentDateWithoutTime() {
        Date curDate = new Date();
        return getDateWithoutTime(curDate);
    }

    public static Date getDateWithoutTime(Date date) {
        Calendar origCalendar = Calendar.getInstance();
        origCalendar.setTime(date);

        Calendar newCalendar = Calendar.getInstance();
        // clear() zeroes every field, including hour, minute, second and millisecond. Only the
        // three date fields copied below decide the result, which is local midnight of the given
        // date.
        newCalendar.clear();
        newCalendar.set(Calendar.DAY_OF_MONTH, origCalendar.get(Calendar.DAY_OF_MONTH));
        newCalendar.set(Calendar.MONTH, origCalendar.get(Calendar.MONTH));
        newCalendar.set(Calendar.YEAR, origCalendar.get(Calendar.YEAR));
        return newCalendar.getTime();
    }

    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        // Positive when date2 is later. TimeUnit.convert truncates toward zero, so 47 hours gives
        // 1 day and -47 hours gives -1.
        long diffInMillisecond = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillisecond, TimeUnit.MILLISECONDS);
    }

    public static long getCalendarDayDiff(Date date1, Date date2) {
        // Truncating both dates to midnight first makes the result count calendar days rather than
        // elapsed 24-hour periods. For example, 23:00 to 01:00 the next day gives 1 instead of 0.
        date1 = getDateWithoutTime(date1);
        date2 = getDateWithoutTime(date2);
        return getDateDiff(date1, date2, TimeUnit.DAYS);
    }

    public static String getDateInDayMonthFormat(String date, Context context) {
        Date dateObj = parseISODateString(date);
        // Counted in calendar days from today, so the difference is in whole days. A positive value
        // means the date is ahead of today.
        long daysDiff = DateUtil.calculateDifferenceInDays(dateObj);
        if (daysDiff == 0) {
            return context.getString(R.string.cal_today);
        }
        if (daysDiff == 1) {
            return context.getString(R.string.cal_tomorrow);
        }
        if (daysDiff == -1) {
            return context.getString(R.string.cal_yesterday);
        }
        // Dates two or more days away, in either direction, use the platform's date-only format.
        return DateUtils.formatDateTime(context, dateObj.getTime(), DateUtils.FORMAT_SHOW_DATE);
    }

    public static int calculateAge(Date birthday) {
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthday);

        // Starts from the difference in calendar years and subtracts one below if this year's
        // birthday is still ahead.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Check if not yet reached their bday (not including leap years)
        // A person who's DOB is 29/02/1980 will be considered
        // 32 years old on 01/03/2012 despite having not reached
        // his birthday (his 32nd birthday would be 29/02/2012)
        if ((dob.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) > LEAP_YEAR_OFFSET)
                || (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH))
                || (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
            // For example, a year difference of 30 with the birth month after the current month
            // leaves 29.
            age--;
        }
        // A birth date in the future would give a negative age, so it is reported as 0.
        if (age < 0) {
            return 0;
        }
        return age;
    }

    public static String calculateAgeInYears(Date dob, Context context) {
        int age = calculateAge(dob);
        // age serves both as the plural quantity and as the format argument.
        return context.getResources().getQuantityString(R.plurals.client_age_years, age, age);
    }

    public static String calculateAgeInMonths(Date dob, Context context) {
        int age = getAgeInMonths(dob);
        return context.getResources().getQuantityString(R.plurals.client_age_months, age, age);
    }

    /**
     * Full years from calculateAge times twelve, plus the months since the last monthly
     * anniversary. Someone born in March and checked in January, with calculateAge giving 4, gets
     * 0 - 2 = -2, raised to 10 by adding twelve, so the result is 58.
     */
    public static int getAgeInMonths(Date dob) {
        int newAge;
        int age = calculateAge(dob);
        Calendar todayDate = Calendar.getInstance(); //Todays Date
        Calendar birthDate = Calendar.getInstance(); //DOB
        birthDate.setTime(dob);
        // A birth date after now gives 0 months.
        if (birthDate.after(todayDate)) {
            return 0;
        }
        int currMonth = todayDate.get(Calendar.MONTH);
        int birthMonth = birthDate.get(Calendar.MONTH);
        int ageInMonth = currMonth - birthMonth;
        // The day of the month only matters when the two months are equal.
        if (ageInMonth < 0 || (ageInMonth == 0
                && birthDate.get(Calendar.DAY_OF_MONTH) > todayDate.get(Calendar.DAY_OF_MONTH))) {
            currMonth = currMonth + MONTHS_IN_YEAR;
            ageInMonth = currMonth - birthMonth;
        }
        if (age > 0) {
            newAge = age * MONTHS_IN_YEAR + ageInMonth;
        } else {
            newAge = ageInMonth;
        }
        return newAge;
    }

    public static String getDateInWeekdayDayMonthFormat(Context context, Date date) {
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
    }

    public static String getRelativeDateInWeekdayDayMonthFormat(Context context, Date date) {
        // The same today, tomorrow and yesterday rules as relativeNumberOfDays; any other date
        // gets the weekday, day and month form.
        String numberOfdays = calculateAbsoluteNoOfDays(date, true);

        if (numberOfdays.equalsIgnoreCase("0")) {
            return context.getString(R.string.cal_today);
        }
        if (numberOfdays.equalsIgnoreCase("1")) {
            if (DateUtil.isDateInFuture(date)) {
                return context.getString(R.string.cal_tomorrow);
            }
            return context.getString(R.string.cal_yesterday);
        }
        return getDateInWeekdayDayMonthFormat(context, date);
    }

    public static String getTimeFromDateTime(Context context, Date date) {
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_TIME);
    }

    // Long date, with the relative day in brackets when within a week of today
    public static String getDateInLongFormatWithRelativeInBrackets(Context context, Date date) {
        String longDate = DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        // The window lies strictly inside seven whole days either side of today's midnight after
        // truncation. A date 6 days 23 hours before midnight gives 6 and is inside, while exactly
        // 7 days before is outside. Inside the window, the long date is followed by the relative
        // day label through cal_date_relative.
        if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) < RELATIVE_DATE_TRANSITION_DAYS
                && getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) > -RELATIVE_DATE_TRANSITION_DAYS) {
            return String.format(context.getString(R.string.cal_date_relative), longDate, relativeNumberOfDays(context, date));
        }
        return longDate;
    }

    /**
     * The same first two checks as relativeDate(Context, Date). The platform span text then
     * applies within a week on either side of today's midnight, and dates outside that get the
     * date with the year, unabbreviated.
     */
    public static String relativeDateInShortFormat(Context context, Date date) {
        //check if date is today
        if (DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.cal_today);
        }
        //check if date is yesterday or tomorrow
        if (DateUtil.getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) == 0) {
            if (DateUtil.isDateInFuture(date)) {
                return context.getString(R.string.cal_tomorrow);
            }
            return context.getString(R.string.cal_yesterday);
        }

        if (getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) < RELATIVE_DATE_TRANSITION_DAYS
                && getDateDiff(date, DateUtil.getCurrentDateWithoutTime(), TimeUnit.DAYS) > -RELATIVE_DATE_TRANSITION_DAYS) {
            return relativeDate(date);
        }

        return getSystemFormattedHumanReadableDateInShortFormat(context, date);
    }

    public static String relativeDateTimeInShortFormat(Context context, Date date) {
        String relativeDate = relativeDateInShortFormat(context, date);
        String timeStr = getTimeFromDateTime(context, date);
        return String.format(context.getString(R.string.date_time), relativeDate, timeStr);
    }

    public static String getSystemFormattedHumanReadableDateInShortFormat(Context mContext, Date date) {
        if (date != null) {
            return DateUtils.formatDateTime(mContext, date.getTime(),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        }
        return "";
    }

    public static String formatRecordingTimer(long timeLong) {
        // The input is a count of seconds. 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
        // "01:02:05". Hours are not capped, so 36000 gives "10:00:00".
        long hours = timeLong / SECONDS_IN_HOUR;
        long minutes = (timeLong % SECONDS_IN_HOUR) / SECONDS_IN_MIN;
        long seconds = timeLong % SECONDS_IN_MIN;

        String hoursStr;
        if (hours < TEN) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = hours + "";
        }

        String minutesStr;
        if (minutes < TEN) {
            minutesStr = "0" + minutes;
        } else {
            minutesStr = minutes + "";
        }

        String secondsStr;
        if (seconds < TEN) {
            secondsStr = "0" + seconds;
        } else {
            secondsStr = seconds + "";
        }

        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    /**
     * The current instant in UTC, with the literal Z suffix.
     */
    public static String getCurrentDateTimeString() {
        Date now = new Date();
        return getUTCDateTimeString(now);
    }

    /**
     * Unlike the rest of the class, these are instance methods. The default flags give an
     * abbreviated weekday and date.
     */
    public String getNavigationDayString(Context context, Date date) {
        return getNavigationDayString(context, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    //prepare text label for Today/Tomorrow/new Day
    public String getNavigationDayString(Context context, Date date, int formatFlags) {
        Calendar eventDate = Calendar.getInstance();
        eventDate.setTime(date);

        //today
        Calendar today = getTodayCalendar();
        // Each getTodayCalendar call returns a separate Calendar, so adding a day to tomorrow or
        // yesterday doesn't shift today. Calendar.add rolls over the year, so on the last day of a
        // year, tomorrow is day one of the next year.
        Calendar tomorrow = getTodayCalendar();
        tomorrow.add(Calendar.DATE, 1);
        Calendar yesterday = getTodayCalendar();
        yesterday.add(Calendar.DATE, -1);

        //check if it is today, yesterday, tomorrow or custom day
        if (dateEqual(eventDate, today)) {
            return context.getString(R.string.cal_today);
        }

        if (dateEqual(eventDate, yesterday)) {
            return context.getString(R.string.cal_yesterday);
        }
        if (dateEqual(eventDate, tomorrow)) {
            return context.getString(R.string.cal_tomorrow);
        }

        return DateUtils.formatDateTime(context, eventDate.getTimeInMillis(), formatFlags);
    }

    // if all date part is equal
    private boolean dateEqual(Calendar eventDate, Calendar newEventDate) {
        // Comparing the year and the day of year ignores the time of day.
        if (eventDate.get(Calendar.YEAR) == newEventDate.get(Calendar.YEAR)
                && eventDate.get(Calendar.DAY_OF_YEAR) == newEventDate.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    private Calendar getTodayCalendar() {
        Time now = new Time();
        now.setToNow();

        Calendar today = Calendar.getInstance();
        Date todayDate = new Date(now.toMillis(false/* useIsDst */));
        today.setTime(todayDate);
        return today;
    }

    /**
     * Get the formatted time from a Timezone specific date value.
     */
    public String getFormattedTime(Context context, long timezoneSpecificTime) {
        if (context == null) {
            return "";
        }
        // DateFormat.getTimeFormat follows the device's 12-hour or 24-hour setting.
        return DateFormat.getTimeFormat(context).format(timezoneSpecificTime);
    }

    /**
     * Get the formatted time from a LocalTime instance
     */
    public String getFormattedTime(Context context, LocalTime time) {
        // toDateTimeToday places the time on today's date in Joda's default zone before
        // formatting.
        return getFormattedTime(context, time.toDateTimeToday().getMillis());
    }

    /**
     * Fills the formatted start and end times into the date range text.
     */
    public String getFormattedTimeRange(Context context, long startDate, long endDate) {
        // The resource carries ((START_DATE)) and ((END_DATE)) placeholders, and each is replaced
        // literally with a formatted time of day. A placeholder missing from the resource leaves
        // that time out.
        String format = context.getString(R.string.date_range_text);
        format = format.replace("((START_DATE))", getFormattedTime(context, startDate));
        format = format.replace("((END_DATE))", getFormattedTime(context, endDate));
        return format;
    }
}
