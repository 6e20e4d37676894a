package scan;

import android.content.Context;

import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.event.ScanResultEvent;
import app.scan.ScanLifecycle;

/**
 * Scan entry of the debug screen: opens the scanner screen (CaptureActivity) with the caller's title/hint parameters
 * and lifecycle, and closes the open scanner through its scan control event once a code is read.
 */
public final class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    private ScanManager() {
    }

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Context context, Map<String, String> params, ScanLifecycle lifecycle) {
        CaptureActivity.start4(context, params, lifecycle);
    }

    /** The open scanner closes (scan control type 2). */
    public void finishScan() {
        EventBus.getDefault().post(new ScanResultEvent(2));
    }
}
