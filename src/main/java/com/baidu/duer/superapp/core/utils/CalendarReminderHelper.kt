/*
 * Writes reminder events into the system calendar provider under an app-owned local calendar.
 * addCalendarEvent gets a calendar id from getOrCreateCalendarId. That method queries the
 * calendars table and, only if it finds no row, inserts a calendar as a sync adapter and queries
 * again. The event row is inserted next, then a reminder row tied to the new event's id. Calendar
 * permissions are needed at runtime, as the suppressed lint checks show. A null insert result or
 * an empty query is reported as -1 or false.
 */
package com.baidu.duer.superapp.core.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import java.util.Calendar
import java.util.TimeZone

object CalendarReminderHelper {

    const val CALENDARS_URI = "content://com.android.calendar/calendars"
    const val EVENTS_URI = "content://com.android.calendar/events"
    const val REMINDERS_URI = "content://com.android.calendar/reminders"

    /**
     * These identify the calendar this helper creates; insertCalendarAccount writes them into the
     * row and also passes the account name and type as query parameters.
     */
    const val CALENDAR_NAME = "jalvozo"
    const val ACCOUNT_NAME = "reminder@calendar.example"
    const val ACCOUNT_TYPE = "com.android.jalvozo"

    const val CALENDAR_DISPLAY_NAME = "XIAODUZHANGHU"

    /**
     * Returns the new calendar's row id, parsed from the URI the provider returns, or -1 when the
     * insert gives null.
     */
    fun insertCalendarAccount(context: Context): Long {
        val tz = TimeZone.getDefault()
        val value = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }
        var calendarUri = Uri.parse(CALENDARS_URI)
        // Calendars may only be created by a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the matching account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build()
        val result = context.contentResolver.insert(calendarUri, value)
        return if (result == null) -1 else ContentUris.parseId(result)

    }

    @SuppressLint("MissingPermission")
    fun addCalendarEvent(context: Context?, title: String, description: String, reminderTime: Long, startTime: Long, endTime: Long): Boolean {
        if (context == null) {
            return false
        }

        val calId = getOrCreateCalendarId(context)
        if (calId < 0) {
            return false
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = reminderTime
        calendar.timeInMillis = calendar.time.time + 5 * 60 * 1000
        val end = calendar.time
        val eventEndTime = end.time

        val event = ContentValues().apply {
            put("title", title)
            put("description", description)
            put("calendar_id", calId)
            // startTime and endTime are stored as given, in epoch milliseconds, and the event time
            // zone is fixed to Asia/Shanghai.
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DTEND, endTime)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")
        }

        // start insert reminder event
        val newEventUri = context.contentResolver.insert(Uri.parse(EVENTS_URI), event) ?: return false
        val eventId = ContentUris.parseId(newEventUri)
        // With METHOD_ALERT and 5 minutes, an event starting at 10:00 raises its alert at 09:55.
        val reminders = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.MINUTES, 5) // 提前5分钟有提醒
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return context.contentResolver.insert(Uri.parse(REMINDERS_URI), reminders) != null
    }

    @SuppressLint("MissingPermission")
    fun getOrCreateCalendarId(context: Context): Int {
        var calId = queryCalendarId(context)
        if (calId >= 0) {
            return calId
        }
        val newId = insertCalendarAccount(context)
        if (newId < 0) {
            return -1
        } else {
            calId = queryCalendarId(context)
            return calId
        }
    }

    @SuppressLint("MissingPermission")
    fun queryCalendarId(context: Context): Int {
        // Returns the _ID of the first row in the calendars table, whichever account owns it; a
        // null cursor, an empty table or a read error gives -1.
        val userCursor = context.contentResolver.query(Uri.parse(CALENDARS_URI), null, null, null, null)
                ?: return -1
        try {
            if (userCursor.count > 0) {
                userCursor.moveToFirst()
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on every path, including the early return inside try.
            userCursor.close()
        }
        return -1
    }
}
