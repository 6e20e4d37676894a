package com.baidu.duer.dcs.util.micdetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.api.IFollowupStateListener;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.RequestAttachment;
import com.baidu.duer.dcs.devicemodule.system.message.SetDeviceDefaultConfigPayload;
import com.baidu.duer.dcs.util.message.DcsRequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Microphone detection: the voice SDK's release stops a detection the client runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MicDetectTest {
    private final List<String> calls = new ArrayList<>();

    /** Stands for the DCS client: notes the detection's start and stop. */
    private final AbsDcsClient client = new AbsDcsClient() {
        @Override
        public int startMicDetect(String deviceType) {
            calls.add("start");
            return 0;
        }

        @Override
        public void stopMicDetect() {
            calls.add("stop");
        }

        public void cancelRequest(int type, String requestBody, IResponseListener listener) { }
        public void endConnect() { }
        public void endRequest(String url, IResponseListener listener) { }
        public void loadNetworkConfig() { }
        public String sendRequest(DcsRequestBody body, RequestAttachment attachPoint,
                                  HashMap<String, Object> otherHeaders, IResponseListener listener) { return null; }
        public void sendRequest(String requestBody, IResponseListener listener) { }
        public void sendRequestForPB(byte[] bytes, String sessionId, String requestId, IResponseListener listener) { }
        public void setFollowupStateListener(IFollowupStateListener listener) { }
        public void startConnect() { }
    };

    @Test
    public void releaseStopsARunningDetection() {
        MicDetect detect = MicDetect.getInstance();
        detect.init(client);
        SetDeviceDefaultConfigPayload payload = new SetDeviceDefaultConfigPayload();
        payload.micDetect = new SetDeviceDefaultConfigPayload.MicDetectConfig();
        payload.micDetect.enableMicDetect = true;
        payload.micDetect.checkTimes = 1;
        detect.update(payload);
        detect.startMicDetect();
        shadowOf(Looper.getMainLooper()).idle();

        detect.release();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "stop"), calls);
    }
}
