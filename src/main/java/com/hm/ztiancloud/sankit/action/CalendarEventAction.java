/*
 * Turns a calendar event read from a scanned code into an insert intent for the device calendar,
 * with the scan's begin and close times converted to epoch milliseconds by getTime.
 */
package com.hm.ztiancloud.sankit.action;

import android.content.Intent;
import android.icu.util.Calendar;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.huawei.hms.ml.scan.HmsScan;

public class CalendarEventAction
{
    public static Intent getCalendarEventIntent(HmsScan.EventInfo calendarEvent)
    {
        Intent intent = new Intent("android.intent.action.INSERT");
        try
        {
            // setData runs before either getTime call, so a null event or event time still leaves
            // the URI set; the NullPointerException is logged and the partly filled intent is
            // returned.
            intent.setData(Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getTime(calendarEvent.beginTime))
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, getTime(calendarEvent.closeTime))
                    .putExtra(Events.TITLE, calendarEvent.getTheme())
                    .putExtra(Events.DESCRIPTION, calendarEvent.getAbstractInfo())
                    .putExtra(Events.EVENT_LOCATION, calendarEvent.getPlaceInfo())
                    .putExtra(Events.ORGANIZER, calendarEvent.getSponsor())
                    .putExtra(Events.STATUS, calendarEvent.getCondition());
        }
        catch (NullPointerException exception)
        {
            Log.w("getCalendarEventIntent", exception);
        }
        return intent;
    }

    private static long getTime(HmsScan.EventTime calendarDateTime)
    {
        Calendar calendar = Calendar.getInstance();
        // Scanned months are 1-based and Calendar months are 0-based, so month 3 is set as 2; the
        // millisecond field keeps the value it had from getInstance().
        calendar.set(calendarDateTime.getYear(), calendarDateTime.getMonth() - 1, calendarDateTime.getDay(), calendarDateTime.getHours(), calendarDateTime.getMinutes(), calendarDateTime.getSeconds());
        return calendar.getTime().getTime();
    }
}
