package model;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * One hour's row of the capture video lists: its time label ("10:00"), the videos of that hour, whether the row shows
 * all of them, whether the row belongs to the "about to expire" section, the day label the monitor list shows with
 * it, and each video's span within the hour in seconds from the top of the hour (for the time line).
 */
public class VideoGroup {
    private final String title;
    private boolean expanded;
    private final List<VideoCell> cells;
    private final boolean expired;
    private final List<Pair<Float, Float>> ranges = new ArrayList<>();
    private String dayLabel;

    public VideoGroup(String title, boolean expanded, List<VideoCell> cells) {
        this(title, expanded, cells, false);
    }

    public VideoGroup(String title, boolean expanded, List<VideoCell> cells, boolean expired) {
        this.title = title;
        this.expanded = expanded;
        this.cells = cells;
        this.expired = expired;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoCell> getCells() {
        return cells;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpired() {
        return expired;
    }

    public List<Pair<Float, Float>> getRanges() {
        return ranges;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }
}
