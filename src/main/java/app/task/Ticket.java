/*
 * Handle returned for a submitted chain: it holds the chain's first mission, which accept starts
 * and cancel aborts from, plus the mode set by the builder's terminal call.
 */
package app.task;

import com.baidu.android.captain.Mission;

public class Ticket {
    public volatile Mission mission;
    public int mode;

    public int getMode() {
        return mode;
    }

    public Mission getMission() {
        return mission;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }
}
