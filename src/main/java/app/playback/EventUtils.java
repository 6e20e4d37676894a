package app.playback;

import android.text.TextUtils;

import java.util.List;

/**
 * A card item's event list (the event links its tap sends) as one string for the click
 * statistics: the events joined by commas ("" for none). A single event is the link itself, whose
 * query LinkStatistics.parseOssParams reads.
 */
public final class EventUtils {
    private EventUtils() {
    }

    public static String join(List<String> events) {
        return events == null ? "" : TextUtils.join(",", events);
    }

    public static String toParamString(List<String> events) {
        return join(events);
    }
}
