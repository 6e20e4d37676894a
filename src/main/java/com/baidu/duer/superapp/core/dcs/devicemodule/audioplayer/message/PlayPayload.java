package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message;

import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The audio player's Play directive: how the new stream joins the queue and the stream itself
 * (URL or attached audio, token, start offset, progress reports).
 */
public class PlayPayload extends Payload implements Serializable {
    public PlayBehavior playBehavior;
    public AudioItem audioItem;

    public enum PlayBehavior {
        REPLACE_ALL,
        ENQUEUE,
        REPLACE_ENQUEUED
    }

    public static class AudioItem implements Serializable {
        public String audioItemId;
        public Stream stream;
    }

    public static class Stream implements Serializable {
        public String url;
        public String streamFormat;
        public long offsetInMilliseconds;
        public String expiryTime;
        public ProgressReport progressReport;
        public String token;
        public String expectedPreviousToken;
        private transient DcsStream attachedContent;

        /** Progress is reported when a delay or an interval is set. */
        public boolean isProgressReportRequired() {
            return progressReport != null && (progressReport.progressReportDelayInMilliseconds > 0
                    || progressReport.progressReportIntervalInMilliseconds > 0);
        }

        /** Audio that came with the response (url "cid:...") instead of a link. */
        public boolean hasAttachedContent() {
            return attachedContent != null;
        }

        public DcsStream getAttachedContent() {
            return attachedContent;
        }

        public void setAttachedContent(DcsStream attachedContent) {
            this.attachedContent = attachedContent;
        }
    }

    public static class ProgressReport implements Serializable {
        public long progressReportDelayInMilliseconds;
        public long progressReportIntervalInMilliseconds;
    }
}
