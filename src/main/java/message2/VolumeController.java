/*
 * Volume session with request type 2 that sends VolumePayload messages through the shared
 * DlpSession queueing. Acknowledged replies that carry data are turned into a VolumeUpdateEvent on
 * the default EventBus.
 */
package message2;

import com.baidu.duer.superapp.service.user.AppLoginResponse;
import com.baidu.duer.superapp.show.RtcLoginHelper;
import com.baidu.duer.superapp.show.dlp.VolumePayload;

import app.socket.client.ResultCallback2;
import config.event.VolumeUpdateEvent;
import org.greenrobot.eventbus.EventBus;

public class VolumeController extends DlpSession{
    /**
     * Passed to sendOrQueue as the request type. Since it differs from WHAT_CONNECT, volume
     * messages never trigger the connect tracking.
     */
    private final static int WHAT_VOLUME = 0;
    public volatile static VolumeController instance = new VolumeController();

    public VolumeController() {
        super(2);
    }

    public void handleVolumeAck(VolumePayload payload) {
        // Only acknowledged payloads that carry data post an event. Other payloads are ignored.
        if(payload.isAck() && payload.getData() != null) {
            VolumePayload.Volume volume = payload.getData();
            EventBus.getDefault().post(new VolumeUpdateEvent(volume.getVolume()));

        }
    }

    /**
     * Sends with payload type 2. adjust is stored in the payload next to the value.
     */
    public void adjustVolume(String remoteCallUrl, float volumeValue, boolean adjust, ResultCallback2 callback) {
        sendVolume(2, remoteCallUrl, volumeValue, adjust, callback);
    }

    public final void sendVolume(int type, String remoteCallUrl, float volumeValue, boolean adjust, ResultCallback2 callback) {
        VolumePayload payload = new VolumePayload();
        payload.setAck(false);
        // Without a cached login response carrying data, nothing is sent and the callback is never
        // called.
        AppLoginResponse appLoginResponse = RtcLoginHelper.getCachedLoginResponse();
        if (appLoginResponse == null
                || appLoginResponse.getData() == null) {
            return;
        }
        payload.setLocalCallURL(appLoginResponse.getData().getUid());
        payload.setRemoteCallURL(remoteCallUrl);
        payload.setType(type);

        VolumePayload.Volume volume = new VolumePayload.Volume();
        volume.setVolume(volumeValue);
        volume.setAdjust(adjust);
        payload.setData(volume);

        sendOrQueue(WHAT_VOLUME, "volume", payload, callback, false);
    }

}
