/*
 * Null-tolerant helpers that read and write the selected video of a BdVideoSeries. Each getter
 * first checks the series and its selected video, then returns "0", 0 or "" in their place. The
 * setters copy positions and durations both into the selected video's string fields and into the
 * series' numeric fields, so the two stay in step.
 */
package com.baidu.nadcore.player.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.utils.BdPlayerUtils;
import com.baidu.nadcore.player.utils.BdVideoLog;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideo;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideoSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for BdVideoSeries.
 */
public class SeriesUtils {

    private static final String EMPTY_STR = "";

    /**
     * @param src   series object.
     * @param video single video.
     * @return merge video to series
     */
    public static BdVideoSeries generateVideoSeries(BdVideoSeries src, BdVideo video) {
        // The passed series itself is changed and returned: its list is replaced by a one-element
        // list, and index 0 becomes the selected video.
        List<BdVideo> videoList = new ArrayList<>();
        videoList.add(video);
        src.setVideoList(videoList);
        src.setSelectedIndex(0);
        return src;
    }

    /**
     * @return video total length in second.
     */
    public static String getDur(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return "0";
        }
        // Returns the stored string unparsed; getDuration is the parsed int form.
        return src.getSelectedVideo().getTotalLength();
    }

    /**
     * @return get duration.
     */
    public static int getDuration(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return 0;
        }
        // The stored length is a string, so it goes through parseIntSafe.
        return BdPlayerUtils.parseIntSafe(src.getSelectedVideo().getTotalLength());
    }

    /**
     * @return video current playing position in second.
     */
    public static String getPos(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return "0";
        }
        return src.getSelectedVideo().getCurrentLength();
    }

    /**
     * @return get position.
     */
    public static int getPosition(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return 0;
        }
        return BdPlayerUtils.parseIntSafe(src.getSelectedVideo().getCurrentLength());
    }

    /**
     * @return video title.
     */
    public static String getVideoTitle(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return EMPTY_STR;
        }
        return src.getSelectedVideo().getTitle();
    }

    /**
     * @return video url.
     */
    public static String getVideoUrl(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return EMPTY_STR;
        }
        return src.getSelectedVideo().getPlayUrl();
    }

    /**
     * @return video web url.
     */
    public static String getWebUrl(BdVideoSeries src) {
        if (src == null || src.getSelectedVideo() == null) {
            return EMPTY_STR;
        }
        return src.getSelectedVideo().getSourceUrl();
    }

    /**
     * set pos and dur.
     *
     * @param pos pos in second.
     * @param dur duration in second.
     */
    public static void setPosDur(@Nullable BdVideoSeries series, int pos, int dur) {
        if (series == null || series.getSelectedVideo() == null) {
            return;
        }

        // Positions and durations are in seconds here, and each is written twice. For pos 30 and
        // dur 120, the video gets "30" and "120" and the series gets 30 and 120.
        series.getSelectedVideo().setCurrentLength(pos + "");
        series.getSelectedVideo().setTotalLength(dur + "");
        series.setDuration(dur);
        series.setPosition(pos);
    }

    /**
     * snap position and duration.
     *
     * @param posMs pos in millisecond.
     * @param durMs duration in millisecond.
     */
    public static void snapPosition(@Nullable BdVideoSeries source, int posMs, int durMs) {
        if (source != null && source.getSelectedVideo() != null) {
            source.setPositionMs(posMs);
            source.setDurationMs(durMs);

            // Integer division drops the remainder. For example, posMs 12999 becomes "12", while
            // the series keeps 12999 exactly.
            source.getSelectedVideo().setCurrentLength(posMs / 1000 + "");
            source.getSelectedVideo().setTotalLength(durMs / 1000 + "");
        }
    }

    @NonNull
    public static String toTimeString(String durOrPos) {
        if (TextUtils.isEmpty(durOrPos)) {
            return EMPTY_STR;
        }

        try {
            // Any value that parses below zero yields the empty string. For example, "90" is
            // formatted by getTextWithSecond, but "-5" returns "".
            int val = BdPlayerUtils.parseIntSafe(durOrPos, -1);
            if (val < 0) {
                return EMPTY_STR;
            }
            return BdPlayerUtils.getTextWithSecond(val, false);
        } catch (Exception e) {
            BdVideoLog.w("toTimeString(" + durOrPos + ")", e);
        }
        return EMPTY_STR;
    }

    public static BdVideo getVideo(BdVideoSeries src) {
        if (src == null) {
            return null;
        }
        return src.getSelectedVideo();
    }
}
