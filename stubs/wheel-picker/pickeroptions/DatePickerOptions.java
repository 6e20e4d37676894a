/* Stand-in for the picker library's date options (package pickeroptions, renamed; absent from the first commit):
 * which wheels show (type), whether they wrap around, the label after each number, the first and last date that
 * can be picked and the date the wheels start at (null: from 1900 to 2100, today). */
package pickeroptions;

import java.util.Calendar;

public class DatePickerOptions {
    public enum Type {
        ALL,
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        MONTH_DAY_HOUR_MIN,
        HOURS_MINS,
        YEAR
    }

    public Type type = Type.ALL;
    public boolean cyclic;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHour;
    public String labelMinute;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
}
