package rtchelper;

import com.obvovik.open.RtcUploadLogListener;

import logging.Logger2;

/**
 * Hears how the RTC SDK's log upload ended (set on the RTC context by RtcWrapper) and logs it.
 */
public class UploadLogHandler implements RtcUploadLogListener {
    private static final String TAG = "UploadLogHandler";

    @Override
    public void onLogUploaded(Result result) {
        if (result != null && result.success) {
            Logger2.tag(TAG).info("rtc log uploaded, task " + result.taskId);
        } else {
            Logger2.tag(TAG).warn("rtc log upload failed: " + result);
        }
    }
}
