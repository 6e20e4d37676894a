/*
 * Remote control requests, each reporting through a ResultCallback2. In RemoteControlController,
 * requestStatus and requestSync send the same WHAT_STATUS code.
 */
package message2;

import app.socket.client.ResultCallback2;

public interface RemoteControlApi {
    void requestStatus(ResultCallback2 callback);
    void requestVolume(ResultCallback2 callback);
    void requestConnect(ResultCallback2 callback,boolean isReconnectClicked);
    void requestSync(ResultCallback2 callback);
}
