/*
 * Tracks whether a span is open: begin marks START and records its start time, end marks END, and
 * isEnded reports the END state.
 */
package app.config9;

import com.baidu.duer.superapp.trans.DeviceTransManager;

public class HistoryState {
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;
    public static final String STATE_START = "START";
    public static final String STATE_END = "END";
    /**
     * Stays -1 until begin is first called; end leaves the last start time in place.
     */
    public long startTime = -1;
    public String state = STATE_END;

    public static final String historyKey = DeviceTransManager.buildTag("HistoryConfig");

    public void begin(long t) {
        state = STATE_START;
        startTime = t;
    }

    public void end() {
        state = STATE_END;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEnded() {
        return STATE_END.equals(state);
    }
}
