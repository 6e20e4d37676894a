package capture;

import com.baidu.duer.superapp.capture.CaptureHelper;
import com.baidu.duer.superapp.service.capture.CaptureMode;

import io.reactivex.Observable;

/**
 * Smart capture API: a device's smart capture mode, asked of the capture server (CaptureHelper.fetchCaptureMode) when
 * the observable is subscribed; no answer ends it with an error.
 */
public class CaptureApi {
    public Observable<CaptureMode> fetchCaptureMode(String clientId, String deviceId) {
        return Observable.fromCallable(() -> {
            CaptureMode mode = CaptureHelper.INSTANCE.fetchCaptureMode(clientId, deviceId);
            if (mode == null) {
                throw new IllegalStateException("no capture mode for " + clientId);
            }
            return mode;
        });
    }
}
