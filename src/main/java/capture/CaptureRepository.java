package capture;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.capture.CaptureHelper;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.service.capture.CaptureMode;
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo;
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.Triple;

/**
 * The selected device's smart capture state as one LiveData value (capture mode, captured clips, and the monitor's
 * introduction with its recordings), asked of the capture server (CaptureHelper) in the background each time it is
 * observed anew; release() drops a load still running. Nothing is posted while the device gives no capture mode or clip
 * list.
 */
public class CaptureRepository {
    private final MutableLiveData<Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>>>
            captureInfo = new MutableLiveData<>();
    private Disposable loading;

    public LiveData<Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>>> observeCaptureInfo() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && device.getClientId() != null && device.getSn() != null) {
            release();
            String clientId = device.getClientId();
            String deviceId = device.getSn();
            loading = Observable.fromCallable(() -> load(clientId, deviceId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(captureInfo::postValue, error -> { });
        }
        return captureInfo;
    }

    private static Triple<CaptureMode, CaptureVideoInfo, Pair<MonitorIntroductionInfo, CaptureVideoInfo>> load(
            String clientId, String deviceId) {
        CaptureHelper helper = CaptureHelper.INSTANCE;
        CaptureMode mode = helper.fetchCaptureMode(clientId, deviceId);
        CaptureVideoInfo clips = helper.fetchVideoInfoTagged(clientId, deviceId, 0, null);
        if (mode == null || clips == null) {
            throw new IllegalStateException("no capture state for " + clientId);
        }
        MonitorIntroductionInfo introduction = helper.fetchMonitorIntroduction(clientId, deviceId);
        CaptureVideoInfo recordings = helper.fetchVideoInfoPage(clientId, deviceId, 0);
        return new Triple<>(mode, clips, new Pair<>(introduction, recordings));
    }

    public void release() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
    }
}
