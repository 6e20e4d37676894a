package model;

/**
 * One entry of the commute time pickers: the half of the day it falls in (its label, e.g. AM or PM) and the clock
 * time ("7:45"). As text a slot reads time first, then period ("7:45 上午"), the 12-hour form that
 * app.settings.TimeUtils writes (toTwelveHour) and reads (toTwentyFourHour); the wheel draws the time alone.
 */
public class TimeSlot {
    private final String period;
    private final String time;

    public TimeSlot(String period, String time) {
        this.period = period;
        this.time = time;
    }

    public String getPeriod() {
        return period;
    }

    public String getTime() {
        return time;
    }

    /** The period label, as the wheel list shows it beside the time. */
    public String getDuration() {
        return period;
    }
}
