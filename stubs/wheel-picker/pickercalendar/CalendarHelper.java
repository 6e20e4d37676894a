/* Stand-in for the picker library's calendar helper (package pickercalendar, renamed; absent from the first
 * commit): the range each wheel of a date picker offers between the options' first and last date (months 1-12,
 * hours 0-23), given the fields above it: a field's range is narrowed only where all the fields above it equal the
 * first (or last) date's; such a narrowed start is when a wheel goes back to its first item (shouldReset...). The
 * current date is the options' date, else now, kept within the range. */
package pickercalendar;

import java.util.Calendar;

import pickeroptions.DatePickerOptions;

public class CalendarHelper {
    public static class DateValue {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;

        DateValue(Calendar c) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
    }

    private final DateValue start;
    private final DateValue end;
    private final DateValue current;

    public CalendarHelper(DatePickerOptions options) {
        Calendar first = options.startDate;
        if (first == null) {
            first = Calendar.getInstance();
            first.set(1900, Calendar.JANUARY, 1, 0, 0);
        }
        Calendar last = options.endDate;
        if (last == null) {
            last = Calendar.getInstance();
            last.set(2100, Calendar.DECEMBER, 31, 23, 59);
        }
        Calendar now = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (now.before(first)) {
            now = (Calendar) first.clone();
        } else if (now.after(last)) {
            now = (Calendar) last.clone();
        }
        start = new DateValue(first);
        end = new DateValue(last);
        current = new DateValue(now);
    }

    public DateValue getCurrentDate() {
        return current;
    }

    public int getMinYear() {
        return start.year;
    }

    public int getMaxYear() {
        return end.year;
    }

    private boolean atStart(int year) {
        return year == start.year;
    }

    private boolean atStart(int year, int month) {
        return atStart(year) && month == start.month;
    }

    private boolean atStart(int year, int month, int day) {
        return atStart(year, month) && day == start.day;
    }

    private boolean atStart(int year, int month, int day, int hour) {
        return atStart(year, month, day) && hour == start.hour;
    }

    private boolean atEnd(int year) {
        return year == end.year;
    }

    private boolean atEnd(int year, int month) {
        return atEnd(year) && month == end.month;
    }

    private boolean atEnd(int year, int month, int day) {
        return atEnd(year, month) && day == end.day;
    }

    private boolean atEnd(int year, int month, int day, int hour) {
        return atEnd(year, month, day) && hour == end.hour;
    }

    public int getMinMonth(int year) {
        return atStart(year) ? start.month : 1;
    }

    public int getMaxMonth(int year) {
        return atEnd(year) ? end.month : 12;
    }

    public int getMinDay(int year, int month) {
        return atStart(year, month) ? start.day : 1;
    }

    public int getMaxDay(int year, int month) {
        if (atEnd(year, month)) {
            return end.day;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMinHour(int year, int month, int day) {
        return atStart(year, month, day) ? start.hour : 0;
    }

    public int getMaxHour(int year, int month, int day) {
        return atEnd(year, month, day) ? end.hour : 23;
    }

    public int getMinMinute(int year, int month, int day, int hour) {
        return atStart(year, month, day, hour) ? start.minute : 0;
    }

    public int getMaxMinute(int year, int month, int day, int hour) {
        return atEnd(year, month, day, hour) ? end.minute : 59;
    }

    public boolean shouldResetMonth(int year) {
        return atStart(year) && start.month > 1;
    }

    public boolean shouldResetDay(int year, int month) {
        return atStart(year, month) && start.day > 1;
    }

    public boolean shouldResetHour(int year, int month, int day) {
        return atStart(year, month, day) && start.hour > 0;
    }

    public boolean shouldResetMinute(int year, int month, int day, int hour) {
        return atStart(year, month, day, hour) && start.minute > 0;
    }
}
