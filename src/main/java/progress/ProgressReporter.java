package progress;

import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlayPayload;

/**
 * Audio progress reporter: given a stream's report delay and interval, tells its listener once when the play position
 * passes the delay and each time it passes another interval.
 */
public class ProgressReporter {
    private ProgressListener listener;
    private long delay;
    private long interval;
    private long nextInterval;
    private boolean delayReported;
    private long duration;

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** startOffset is where the stream starts playing; report is its delay and interval (may be null). */
    public void prepare(long startOffset, PlayPayload.ProgressReport report) {
        delay = report == null ? 0 : report.progressReportDelayInMilliseconds;
        interval = report == null ? 0 : report.progressReportIntervalInMilliseconds;
        delayReported = delay <= 0 || startOffset >= delay;
        nextInterval = interval > 0 ? (startOffset / interval + 1) * interval : Long.MAX_VALUE;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void checkProgressReportDelay(long position) {
        if (!delayReported && position >= delay) {
            delayReported = true;
            if (listener != null) {
                listener.progressReportDelay();
            }
        }
    }

    public void checkProgressReportInterval(long position) {
        if (interval > 0 && position >= nextInterval) {
            nextInterval = (position / interval + 1) * interval;
            if (listener != null) {
                listener.progressReportInterval();
            }
        }
    }

    public interface ProgressListener {
        void progressReportDelay();

        void progressReportInterval();
    }
}
