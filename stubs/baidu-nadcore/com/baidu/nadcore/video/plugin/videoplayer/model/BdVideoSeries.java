/* Stand-in for the Baidu ad SDK's video series model (com.baidu.nadcore.video.plugin.videoplayer.model.BdVideoSeries):
 * a list of videos with the selected one, and the play position and duration in seconds and milliseconds. */
package com.baidu.nadcore.video.plugin.videoplayer.model;

import java.util.List;

public class BdVideoSeries {

    private List<BdVideo> videoList;
    private int selectedIndex;
    private int duration;
    private int position;
    private int durationMs;
    private int positionMs;

    public void setVideoList(List<BdVideo> videoList) {
        this.videoList = videoList;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** The selected video, or null when the index is outside the list. */
    public BdVideo getSelectedVideo() {
        if (videoList == null || selectedIndex < 0 || selectedIndex >= videoList.size()) {
            return null;
        }
        return videoList.get(selectedIndex);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getPositionMs() {
        return positionMs;
    }

    public void setPositionMs(int positionMs) {
        this.positionMs = positionMs;
    }
}
