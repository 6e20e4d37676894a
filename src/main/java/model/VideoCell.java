package model;

import com.baidu.duer.superapp.service.capture.CaptureVideoInfo;

/**
 * One video of a capture list row: the video, the list position of its day's header row, and whether it is the one
 * picked for deletion (selected) and whether it is the one playing.
 */
public class VideoCell {
    private final int dayRow;
    private final CaptureVideoInfo.VideoItem videoItem;
    private boolean selected;
    private boolean playing;

    public VideoCell(int dayRow, CaptureVideoInfo.VideoItem videoItem) {
        this.dayRow = dayRow;
        this.videoItem = videoItem;
    }

    public int getDayRow() {
        return dayRow;
    }

    public CaptureVideoInfo.VideoItem getVideoItem() {
        return videoItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
