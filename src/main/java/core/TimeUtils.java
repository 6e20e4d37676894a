package core;

import java.util.Calendar;

/**
 * The phone's current hour and minute, which an air conditioner's IR code carries.
 */
public final class TimeUtils {
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
