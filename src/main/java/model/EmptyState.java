package model;

/**
 * An hour without videos in the monitor list: its label ("10:00"), its day ("今天", "昨天"), and whether the device
 * records at that hour (the row says so when it does).
 */
public class EmptyState {
    private final String hourLabel;
    private final String dayLabel;
    private final boolean inRecordingTime;

    public EmptyState(String hourLabel, String dayLabel, boolean inRecordingTime) {
        this.hourLabel = hourLabel;
        this.dayLabel = dayLabel;
        this.inRecordingTime = inRecordingTime;
    }

    public String getHourLabel() {
        return hourLabel;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public boolean isInRecordingTime() {
        return inRecordingTime;
    }
}
