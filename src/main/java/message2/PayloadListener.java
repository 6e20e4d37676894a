/*
 * Session listener for remote control payloads, which RemoteControlController.dispatchPayload
 * feeds for what codes 2 and 3.
 */
package message2;

import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;

public interface PayloadListener extends SessionListener {
    void onPayloadReceived(RemoteControlPayload payload);
    void onPayloadUpdated(RemoteControlPayload payload);
}
