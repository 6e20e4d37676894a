package model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A day's header row of the capture video list: its text ("今天", a date, or the "about to expire" heading), the day,
 * whether it heads the expiring section, and the list positions of that day's hour rows.
 */
public class DayItem {
    private final String dayText;
    private final Date date;
    private final boolean expired;
    private List<Integer> groupIndexes = new ArrayList<>();

    public DayItem(String dayText, Date date) {
        this(dayText, date, false);
    }

    public DayItem(String dayText, Date date, boolean expired) {
        this.dayText = dayText;
        this.date = date;
        this.expired = expired;
    }

    public String getDayText() {
        return dayText;
    }

    public Date getDate() {
        return date;
    }

    public boolean isExpired() {
        return expired;
    }

    public List<Integer> getGroupIndexes() {
        return groupIndexes;
    }

    public void setGroupIndexes(List<Integer> groupIndexes) {
        this.groupIndexes = groupIndexes;
    }
}
